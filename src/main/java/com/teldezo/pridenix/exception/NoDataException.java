/*
 * A checked exception that carries only a message, with no cause or extra fields.
 */
package com.teldezo.pridenix.exception;

/** 请求没有返回数据 */
public class NoDataException extends Exception {
	public NoDataException(String message) {
		super(message);
	}
}
