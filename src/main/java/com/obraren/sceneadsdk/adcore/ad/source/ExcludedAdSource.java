package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * A source whose ad types have no legacy type mapping.
 */
public abstract class ExcludedAdSource extends AdSource {
}
