package app.util;

import j.a.a.c0.g_2;

/**
 * Builds a new client each time; nothing is cached or shared.
 */
public class ClientFactory {
  public g_2 createClient() {
    j.a.a.g0.g.g_2 builder = new j.a.a.g0.g.g_2();
    j.a.a.d0.b_2 params = builder.i();
    j.a.a.g0.h.o.g_2 manager = new j.a.a.g0.h.o.g_2(builder.p(), params.a());
    j.a.a.g0.g.g_2 client = new j.a.a.g0.g.g_2(manager, builder.p());
    return client;
  }
}
