package com.dordeno.stub;

/** Paths of city ride and taxi orders and the technical-service fee (city_order, tec, the city home). */
final class CityPaths {
    static void register(StubServer s) {
    }
}
