package com.taltavan.tomatoweather;

/**
 * 字符串解密方法
 */
public final class StringDecoder {
    private final static adSourceMap.strings.Decoder.Decoder.adSourceMap.Decoder DECODER = new adSourceMap.strings.Decoder.Decoder.adSourceMap.Decoder();

    /**
     * 将密文转换为明文
     *
     * @param encoded 待解密字符串
     * @return 解密后的字符串
     */
    public static String decode(String encoded) {
        return DECODER.decode(encoded, "1652085531");
    }
}
