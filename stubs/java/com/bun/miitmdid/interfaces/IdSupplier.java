// Stand-in for com.bun.miitmdid.interfaces.IdSupplier (MSA/MIIT device-id SDK, not served): the
// ids handed to IIdentifierListener. Only the members OaidHelper calls.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
