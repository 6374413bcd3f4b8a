/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.drarinor.integrate.umeng;

public class UmengSdk {
}
