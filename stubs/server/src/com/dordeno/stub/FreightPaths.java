package com.dordeno.stub;

/** Paths of freight orders (logistics, the freight home). */
final class FreightPaths {
    static void register(StubServer s) {
    }
}
