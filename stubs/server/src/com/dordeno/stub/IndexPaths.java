package com.dordeno.stub;

/** Paths of the main screen, the mine pages, wallet and messages. */
final class IndexPaths {
    static void register(StubServer s) {
    }
}
