// Stand-in for Play services' ConnectionResult (not rebuilt): only the constant the activity reads.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
