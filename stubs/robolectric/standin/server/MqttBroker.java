// Runs a real MQTT broker (Moquette, from Maven Central) on 127.0.0.1 for the promo push SDK.
package standin.server;

import io.moquette.broker.Server;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/** An in-process broker on a free port of 127.0.0.1, without persistence. */
public final class MqttBroker {
    private final Server server = new Server();
    public final int port;

    public MqttBroker() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        server.startServer(properties);
    }

    /** Publishes payload to topic as a separate client (the push sender). */
    public void publish(String topic, String payload, int qos) throws Exception {
        MqttClient sender = new MqttClient("tcp://127.0.0.1:" + port, "standin-sender-" + System.nanoTime(), new MemoryPersistence());
        sender.connect();
        MqttMessage message = new MqttMessage(payload.getBytes("UTF-8"));
        message.setQos(qos);
        sender.publish(topic, message);
        sender.disconnect();
        sender.close();
    }

    public void stop() {
        server.stopServer();
    }
}
