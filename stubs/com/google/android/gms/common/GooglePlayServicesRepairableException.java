/* Stand-in for Play services ads id (not served here; a device is not rebuilt): a random id made once per process. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
