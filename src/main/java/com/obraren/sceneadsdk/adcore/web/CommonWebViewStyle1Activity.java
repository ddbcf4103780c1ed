package com.obraren.sceneadsdk.adcore.web;

/**
 * The SDK's web page in style 1 (no title bar of its own).
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {
}
