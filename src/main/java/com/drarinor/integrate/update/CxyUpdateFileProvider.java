/*
 * Support-library FileProvider subclass that adds no behavior of its own.
 */
package com.drarinor.integrate.update;

import android.support.v4.content.FileProvider;

public class CxyUpdateFileProvider extends FileProvider {
}
