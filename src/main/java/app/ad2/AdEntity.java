/*
 * Empty abstract base taken by every AdManager report method; StyleAdEntity extends it.
 */
package app.ad2;

public abstract class AdEntity {
}
