package com.dordeno.stub;

/** Paths of intercity and flash orders (intercity_order, the intercity home). */
final class IntercityPaths {
    static void register(StubServer s) {
    }
}
