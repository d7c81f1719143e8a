package com.quarero.config.exception;

import javax.baja.sys.LocalizableRuntimeException;

/**
 *  Extending LocalizableRuntimeException to throw to the user custom localized error message
 */
public class BEsignatureException extends LocalizableRuntimeException {
	
    /**
     * Module and key together select the localized message shown to the user.
     */
    public BEsignatureException(String module, String key)
    {
      super(module, key);
    }
}
