// Stand-in for Vungle's error type; the stand-in's init never fails, so none is raised.
package com.vungle.ads;

public class VungleError extends Exception {
}
