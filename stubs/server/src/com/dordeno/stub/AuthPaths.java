package com.dordeno.stub;

/** Paths of driver and vehicle certification (auth). */
final class AuthPaths {
    static void register(StubServer s) {
    }
}
