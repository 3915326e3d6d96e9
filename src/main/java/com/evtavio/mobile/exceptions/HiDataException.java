package com.evtavio.mobile.exceptions;

/**
 * An error answer of the shop's server: {"ErrorCode":n,"Message":"..."}.
 */
public class HiDataException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	public int ErrorCode;
	public String Message;

	public HiDataException(int errorCode, String message) {
		super(message);
		ErrorCode = errorCode;
		Message = message;
	}
}
