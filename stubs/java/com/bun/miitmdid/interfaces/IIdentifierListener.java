// Stand-in for com.bun.miitmdid.interfaces.IIdentifierListener (MSA/MIIT device-id SDK, not
// served): receives the ids. Only the member OaidHelper implements.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier idSupplier);
}
