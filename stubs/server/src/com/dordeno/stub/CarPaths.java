package com.dordeno.stub;

/** Paths of lines, vehicles and published trips (line, my_car, stroke). */
final class CarPaths {
    static void register(StubServer s) {
    }
}
