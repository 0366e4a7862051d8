package com.dordeno.stub;

/** Paths of settings and order mode (setting, mode). */
final class SettingPaths {
    static void register(StubServer s) {
    }
}
