package com.a.protocol;

import com.app.protocol.DeviceBundle;
import com.app.crypto.TextParser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * TCP kernel that holds one open channel; it only counts as connected when buildRequest got code 0
 * back.
 */
final class TcpKernel extends ServiceKernel
  implements Serializable {
  com.app.protocol.FamilyChannel connection = null;
  String host2 = "";
  int port = 0;

  public TcpKernel() {
  }

  @Override
  public final int sendWithToken(String u, String v, String w, String x) {
    // Result codes: 10 means not connected, -6 no protocol for the version, -4 no request built,
    // -7 no response, otherwise the response code, which is parsed further when it is 0.
    int i = -3;

    if ((this.connection == null) || (!this.connection.isConnected()))
    {
      i = 10;
    }
    else
    {
      com.app.protocol.XmlProtocol2 localXmlProtocol2 = ProtocolUtil.createProtocol(v);

      if (localXmlProtocol2 == null)
      {
        i = -6;
      }
      else
      {
        String str = localXmlProtocol2.lookupValueIn(u, w, x);

        if (str == null)
        {
          i = -4;
        }
        else
        {
          com.app.protocol.Response localResponse = this.connection.receiveResponse(str.getBytes(), str.getBytes().length);

          if (localResponse == null) {
            i = -7;
          } else {
            if (localResponse.code == 0)
              localResponse.code = localXmlProtocol2.handleReply(localResponse.data, localResponse.offset, localResponse.length);
            i = localResponse.code;
          }
        }
      }
    }
    return i;
  }

  @Override
  public final com.app.protocol.Response sendBytes(String host, byte[] buf, int offset, int length, com.app.protocol.XmlProtocol2 xmlProtocol)
  {
    com.app.protocol.Response res;
    if ((this.connection == null) || (!this.connection.isConnected()))
    {
      res = new com.app.protocol.Response(10);
    }
    else
    {
      res = this.connection.receiveData(buf, offset, length);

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
  public final com.app.protocol.Response receiveReply(int direction, String host, String localHost, byte[] data, int size, int timemout, String mac)
  {
    // connection is not checked for null here, so calling this before a successful connect throws.
    com.app.protocol.Response response = this.connection.execute(data, size);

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
  public final com.app.protocol.CommandResult buildRequest(String host, String pSerialNo, String pSerial, String data, String version)
  {
    int tcpPort = 20088;
    // Closes any earlier channel before opening a new one.
    reset();
    boolean i = TextParser.isVersionTwo(version);

    if (i) {
      this.retries = 2;
    } else {
      this.retries = 1;
    }

	com.app.protocol.FamilyChannel channel = ProtocolUtil.createTranslator(version);

    int j = 0;
    int prefixEnd = host.indexOf("tcp://");
    // Searching from prefixEnd + 6 when there is no prefix starts at 5, so a colon is looked for
    // only from there on.
    int portStart = host.indexOf(":", prefixEnd + 6);

    if (prefixEnd >= 0) {
      if (portStart > prefixEnd) {
        String hostPart = host.substring(prefixEnd + 6, portStart);
        j = TextParser.parseIntLenient(host.substring(portStart + 1), 20088);
        host = hostPart;
      } else {
        host = host.substring(prefixEnd + 6);
      }

    }

    if (j > 0) {
      tcpPort = j;
	}
    this.host2 = host;
    this.port = tcpPort;
    this.message = pSerialNo;
  
    com.app.protocol.Response localResponse = channel.sendCommand(this.host2, this.port, pSerialNo, pSerial, version);

    com.app.protocol.CommandResult localCommandResult;
    if (localResponse == null)
    {
      // The channel is closed on failure, so connection stays null and later sends return 10.
      channel.close();
      localCommandResult = new com.app.protocol.CommandResult(-7);
    } else if (localResponse.code != 0) {
      channel.close();
      localCommandResult = new com.app.protocol.CommandResult(localResponse.code);
    }
    else {

      this.busy = true;
      this.connection = channel;

      if ((localResponse.data != null) && (localResponse.length != 0))
      {
    	  ArrayList localArrayList = new ArrayList();
    	  com.app.protocol.XmlProtocol2 localXmlProtocol2 = ProtocolUtil.createProtocol(version);
        StringBuilder localStringBuilder = new StringBuilder();
        localResponse.code = localXmlProtocol2.transfer(pSerialNo, version, localResponse.data, localResponse.offset, localResponse.length, localArrayList, localStringBuilder);
        // The handler is read here but no further use of it follows.
        if (localResponse.code == 0) {
          if (this.handler != null)
          {
			Session localSession3 = this.handler;
          }

          if ((this.handler != null) && (localStringBuilder.length() > 0))
          {
			Session localSession2 = this.handler;
          String	str = localStringBuilder.toString();
          }
        }

        localCommandResult = new com.app.protocol.CommandResult(localResponse.code);
        DeviceBundle localDeviceBundle = new DeviceBundle();
        localDeviceBundle.setResults(localArrayList);
        localCommandResult.setBody(localDeviceBundle);
      } else {
        localCommandResult = new com.app.protocol.CommandResult(localResponse.code);
      }
    }
    return localCommandResult;
  }

  @Override
  public final int execute()
  {
    // Identifies this kernel as the local TCP type (1) to ApiManager.connect.
    return 1;
  }

  @Override
  public final com.app.protocol.Response exchange(String host, String name, int fd, String data, byte[] arp, int channel)
  {
    // The packet type is fixed at 19; connection must be non-null.
    return this.connection.sendCommandById((short) 19, arp, channel);
  }

  @Override
  public final int sendAltSecure(String v, String w, String x)
  {
    int i = -3;
    com.app.protocol.FamilyChannel localFamilyChannel = this.connection;

    if ((this.connection == null) || (!this.connection.isConnected()))
    {
      i = 10;
    }
    else
    {
      com.app.protocol.XmlProtocol2 localXmlProtocol2 = ProtocolUtil.createProtocol(w);

      if (localXmlProtocol2 == null)
      {
        i = -6;
      }
      else
      {
        String str = localXmlProtocol2.fetchStatusFor(v, x);

        if (str == null)
        {
          i = -4;
        }
        else
        {
          com.app.protocol.Response localResponse = localFamilyChannel.receiveData(str.getBytes(), str.getBytes().length, 20);

          if (localResponse == null) {
            i = -7;
          }
          else
          {
            if (localResponse.code == 0)
              localResponse.code = localXmlProtocol2.handleReply(localResponse.data, localResponse.offset, localResponse.length);
            i = localResponse.code;
          }
        }
      }
    }
    return i;
  }

  @Override
  public final int sendSecure(String u, String v, String w)
  {
    // Always reports -3 for this kernel.
    return -3;
  }

  @Override
  public final void reset()
  {
    this.host2 = "";
    this.port = 0;
    this.busy = false;

    if (this.connection != null)
    {
      this.connection.close();
      this.connection = null;
    }

    // Local state is cleared before the base class reset runs.
    super.reset();
  }
}
