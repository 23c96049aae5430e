/*
 * The framing marks of a byte stream: the header that may start a frame and the footer that ends
 * one. ResponseFramer sets both and reads them while it cuts received bytes into frames; an empty
 * header means a frame may start anywhere.
 */
package com.belsavel.belsavel.indexed.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckPoint {
    private static final Logger log = LoggerFactory.getLogger(CheckPoint.class);
    public ITGByteBuffer header = new ITGByteBuffer();
    public ITGByteBuffer footer = new ITGByteBuffer();
}
