/*
 * Declares an empty public class with no fields or methods.
 */
package com.renrarel.sellopostal.activities.HUAWEI;

public class EntregarCarreraHuawei {
}
