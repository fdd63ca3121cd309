/*
 * Callback that turns the envelope from a completed SOAP call into a result of type T.
 */
package com.lorvetix.supporting_modules.utils.network;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public interface OnSoapResponse <T> {
    public T OnResponseComplete(SoapSerializationEnvelope envelope);
}
