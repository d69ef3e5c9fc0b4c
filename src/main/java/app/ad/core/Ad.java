/*
 * Empty abstract base type bounding the ads AdLoadListener delivers.
 */
package app.ad.core;

public abstract class Ad {
}
