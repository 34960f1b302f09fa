/*
 * Subclasses the support FileProvider without changes, keeping all inherited behavior under its
 * own class name.
 */
package com.stock.car.racing;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider 
{
}
