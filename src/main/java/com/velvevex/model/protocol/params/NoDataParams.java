package com.velvevex.model.protocol.params;

/** A request that sends only the common fields. */
public class NoDataParams {
}
