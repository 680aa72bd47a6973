/*
 * Stand-in for the accessor interface that Realm generates for the stored station: c() genre,
 * d() logo, e() favorite, f() country, g() stream url, h() name.
 */
package io.realm;

public interface L {
    String c();

    String d();

    Boolean e();

    String f();

    String g();

    String h();
}
