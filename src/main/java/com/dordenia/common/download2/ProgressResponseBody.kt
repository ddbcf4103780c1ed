/*
 * Wraps a ResponseBody so every read passes through a ForwardingSource that tallies the bytes
 * consumed, while contentLength and contentType are delegated to the wrapped body. The buffered
 * source is built lazily on the first source() call and reused afterwards, so all readers share
 * one stream and one running count.
 */
package com.dordenia.common.download2

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class ProgressResponseBody(private val responseBody: ResponseBody) : ResponseBody(){
    private var bufferedSource: BufferedSource? = null

    private fun wrapSource(source: Source) : Source {
        return object : ForwardingSource(source) {
            /**
             * Running total across all reads of this wrapped source.
             */
            private var bytesRead: Long = 0

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead: Long = super.read(sink, byteCount)
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                if (bytesRead != -1L) {
                    // Guard keeps the -1 end-of-stream marker from lowering the total.
                    this.bytesRead += bytesRead
                }
                return bytesRead
            }
        }
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        // Returning the cached source stops repeated calls from wrapping the underlying stream
        // again, which would split the byte count.
        bufferedSource?.let {
            return bufferedSource as BufferedSource
        }

        wrapSource(responseBody.source()).let {
            bufferedSource = Okio.buffer(it)
        }

        return bufferedSource as BufferedSource
    }

}
