/*
 * Reports how an MQTT action ended to the owner's receiver, tagged with the owner's client handle.
 * Success sends PushResultCode.OK with the bundle given at construction. Failure first writes the
 * exception's localized message and the exception itself into that same bundle, then sends
 * PushResultCode.ERROR.
 */
package com.cmic.promopush.push.base;

import android.os.Bundle;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MqttActionCallback implements IMqttActionListener {

	public final MqttServiceHolder owner;

	public final Bundle bundle;

	public MqttActionCallback(MqttServiceHolder owner, Bundle bundle) {
		this.owner = owner;
		this.bundle = bundle;
	}


	@Override
	public void onFailure(IMqttToken token, Throwable exception) {
		String message = exception.getLocalizedMessage();
		bundle.putString("MqttService.errorMessage", message);
		bundle.putSerializable("MqttService.exception", exception);
		owner.receiver.callbackToActivity(owner.clientHandle,PushResultCode.ERROR, bundle);
	}


	@Override
	public void onSuccess(IMqttToken token) {
		owner.receiver.callbackToActivity(owner.clientHandle,  PushResultCode.OK, bundle);
	}
}
