package com.a.protocol;

import com.app.protocol.DeviceBundle;
import com.app.crypto.TextParser;

import java.io.Serializable;
import java.util.ArrayList;

final class TcpKernel extends ServiceKernel
  implements Serializable {
  com.app.protocol.FamilyChannel connection = null;
  String host2 = "";
  int port = 0;

  public TcpKernel() {
  }

  /**
   * Results are 10 with no live channel, -6 when no protocol exists for the version, -4 when no
   * request is built and -7 with no response; otherwise it returns the channel's code.
   */
  @Override
  public final int sendWithToken(String deviceId, String version, String username, String password) {
    int result = -3;

    if ((this.connection == null) || (!this.connection.isConnected()))
    {
      result = 10;
    }
    else
    {
      com.app.protocol.XmlProtocol2 protocol = ProtocolUtil.createProtocol(version);

      if (protocol == null)
      {
        result = -6;
      }
      else
      {
        String request = protocol.lookupValueIn(deviceId, username, password);

        if (request == null)
        {
          result = -4;
        }
        else
        {
          com.app.protocol.Response response = this.connection.receiveResponse(request.getBytes(), request.getBytes().length);

          if (response == null) {
            result = -7;
          } else {
            // A transport success still has to pass handleReply on the reply body, and that result
            // becomes the code.
            if (response.code == 0)
              response.code = protocol.handleReply(response.data, response.offset, response.length);
            result = response.code;
          }
        }
      }
    }
    return result;
  }

  @Override
  public final com.app.protocol.Response sendBytes(String host, byte[] data, int dataLen, int cmd, com.app.protocol.XmlProtocol2 xmlProtocol)
  {
    com.app.protocol.Response res;
    // Without a live channel, a Response with code 10 is returned. A null from receiveData is
    // passed through as null, and any other response is tagged with the host.
    if ((this.connection == null) || (!this.connection.isConnected()))
    {
      res = new com.app.protocol.Response(10);
    }
    else
    {
      res = this.connection.receiveData(data, dataLen, cmd);

      if (res == null)
      {
        res = null;
      }
      else
        res.host = host;
    }
    return res;
  }


  @Override
  public final com.app.protocol.Response receiveReply(int funId, String host, String subId, byte[] data, int dataLen, int encryption, String deviceVersion)
  {
    // Uses the stored channel without checking it, so buildRequest must have succeeded first.
    // funId, subId, encryption and deviceVersion are not used here.
    com.app.protocol.Response response = this.connection.execute(data, dataLen);

    if (response == null)
    {
      response = null;
    }
    else
    {
      response.state = 0;
    response.host = host;
    }

    return response;
  }

  @Override
  public final com.app.protocol.CommandResult buildRequest(String host, String deviceId, String appId, String data, String version)
  {
    int tcpPort = 20088;
    // Closes any earlier channel and clears host, port and busy before a new attempt.
    reset();
    boolean isVersionTwo = TextParser.isVersionTwo(version);

    if (isVersionTwo) {
      // Version-two protocols get 2 retries; the rest get 1.
      this.retries = 2;
    } else {
      this.retries = 1;
    }

	com.app.protocol.FamilyChannel channel = ProtocolUtil.createTranslator(version);

    int parsedPort = 0;
    int prefixEnd = host.indexOf("tcp://");
    int portStart = host.indexOf(":", prefixEnd + 6);

    if (prefixEnd >= 0) {
      if (portStart > prefixEnd) {
        String hostPart = host.substring(prefixEnd + 6, portStart);
        parsedPort = TextParser.parseIntLenient(host.substring(portStart + 1), 20088);
        host = hostPart;
      } else {
        host = host.substring(prefixEnd + 6);
      }

    }

    if (parsedPort > 0) {
      tcpPort = parsedPort;
	}
    this.host2 = host;
    this.port = tcpPort;
    this.message = deviceId;
  
    com.app.protocol.Response response = channel.sendCommand(this.host2, this.port, deviceId, appId, version);

    com.app.protocol.CommandResult result;
    if (response == null)
    {
      // On failure the channel is closed, and because reset already cleared the connection, no
      // channel stays stored.
      channel.close();
      result = new com.app.protocol.CommandResult(-7);
    } else if (response.code != 0) {
      channel.close();
      result = new com.app.protocol.CommandResult(response.code);
    }
    else {

      // The channel is kept and busy is set from here on, even if parsing the device list below
      // fails.
      this.busy = true;
      this.connection = channel;

      if ((response.data != null) && (response.length != 0))
      {
    	  ArrayList devices = new ArrayList();
    	  com.app.protocol.XmlProtocol2 protocol = ProtocolUtil.createProtocol(version);
        StringBuilder devIdOut = new StringBuilder();
        // transfer fills the device list and a device id buffer, and its code replaces the
        // transport code.
        response.code = protocol.transfer(deviceId, version, response.data, response.offset, response.length, devices, devIdOut);
        if (response.code == 0) {
          if (this.handler != null)
          {
			Session session = this.handler;
          }

          if ((this.handler != null) && (devIdOut.length() > 0))
          {
			Session session = this.handler;
          String	devId = devIdOut.toString();
          }
        }

        // The bundle is attached whatever code transfer returned.
        result = new com.app.protocol.CommandResult(response.code);
        DeviceBundle bundle = new DeviceBundle();
        bundle.setResults(devices);
        result.setBody(bundle);
      } else {
        // With no reply data there is no body, and ApiManager.sendWithKernel then reports a null
        // list.
        result = new com.app.protocol.CommandResult(response.code);
      }
    }
    return result;
  }

  @Override
  public final int execute()
  {
    // Constant kernel type that ApiManager.connect and getKernelType branch on.
    return 1;
  }

  @Override
  public final com.app.protocol.Response exchange(String deviceId, String subId, int operation, String name, byte[] payload, int payloadLen)
  {
    // Sends the payload with command id 19 on the stored channel; the other arguments are not
    // used, and the channel is not checked.
    return this.connection.sendCommandById((short) 19, payload, payloadLen);
  }

  @Override
  public final int sendAltSecure(String deviceId, String version, String password)
  {
    // Uses the same result codes as sendWithToken, but builds a status request with fetchStatusFor
    // and sends it as command 20.
    int result = -3;
    com.app.protocol.FamilyChannel channel = this.connection;

    if ((this.connection == null) || (!this.connection.isConnected()))
    {
      result = 10;
    }
    else
    {
      com.app.protocol.XmlProtocol2 protocol = ProtocolUtil.createProtocol(version);

      if (protocol == null)
      {
        result = -6;
      }
      else
      {
        String request = protocol.fetchStatusFor(deviceId, password);

        if (request == null)
        {
          result = -4;
        }
        else
        {
          com.app.protocol.Response response = channel.receiveData(request.getBytes(), request.getBytes().length, 20);

          if (response == null) {
            result = -7;
          }
          else
          {
            if (response.code == 0)
              response.code = protocol.handleReply(response.data, response.offset, response.length);
            result = response.code;
          }
        }
      }
    }
    return result;
  }

  @Override
  public final int sendSecure(String deviceId, String signKey, String query)
  {
    // Returns -3 without sending anything.
    return -3;
  }

  @Override
  public final void reset()
  {
    // Called at the start of buildRequest and by LogoutThread; it closes the channel before
    // ServiceKernel's own reset runs.
    this.host2 = "";
    this.port = 0;
    this.busy = false;

    if (this.connection != null)
    {
      this.connection.close();
      this.connection = null;
    }

    super.reset();
  }
}
