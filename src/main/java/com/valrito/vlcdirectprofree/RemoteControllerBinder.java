/*
 * Binder that holds a RemoteControllerService, exposed through its package-visible service field.
 */
package com.valrito.vlcdirectprofree;

import android.os.Binder;

public class RemoteControllerBinder extends Binder {
    final RemoteControllerService service;

    public RemoteControllerBinder(RemoteControllerService remoteControllerService) {
        this.service = remoteControllerService;
    }
}
