/*
 * Plain holder pairing an integration (SysExternalUnite) with an external application so both can
 * travel together in one object when setting defaults. It does no validation, and either field may
 * be null.
 */
package com.branovik.system.model;

/**
 *
 * 设置默认值对象
 */
public class SaveDefaultObj {

    private SysExternalUnite sysExternalUnite;
    private PortalSysExternalApplication portalSysExternalApplication;

    public SysExternalUnite getSysExternalUnite() {
        return sysExternalUnite;
    }

    public void setSysExternalUnite(SysExternalUnite sysExternalUnite) {
        this.sysExternalUnite = sysExternalUnite;
    }

    public PortalSysExternalApplication getPortalSysExternalApplication() {
        return portalSysExternalApplication;
    }

    public void setPortalSysExternalApplication(PortalSysExternalApplication portalSysExternalApplication) {
        this.portalSysExternalApplication = portalSysExternalApplication;
    }
}
