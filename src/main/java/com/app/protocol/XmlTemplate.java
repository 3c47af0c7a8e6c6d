/*
 * Converts between a device's template XML and wire data in both directions. parseResponse and
 * parseResponseBody turn a device reply into a map from numeric item ids to XmlItem values.
 * comToXml decodes a raw frame into XML text through either the Jni library or ProtocolTranslator.
 * transferData turns a stored command template into bytes to send: either an XML body built by
 * acTemplateToV1Xml and its week-timing and device-time helpers, or a natively encoded frame that
 * CdataXmlProtocol can wrap. Failures travel as negative codes, in return values or in int[]
 * out-slots.
 */
package com.app.protocol;

import android.util.Log;

import com.a.protocol.BaseDevice;
import com.a.protocol.Logger;
import com.a.protocol.ProtocolUtil;
import com.app.crypto.TextParser;
import com.ixralin.jni.ProtocolTranslator;
import com.js.treaty.Jni;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 旧模板处理类
 */
public final class XmlTemplate {

	/**
	 * Log tag for most debug messages here; a few calls pass literal tags instead.
	 */
	static String TAG="XmlTemplate";
	/**
	 * 解析设备返回的模板码业务简化
	 * @param buf
	 * @param offset
	 * @param bodyLen
	 * @param xmlValMap
	 * @return
	 */
	public static int parseResponse(byte[] buf,int offset,int bodyLen,Map<String,XmlItem> xmlValMap){
		int nErr=0;
		Document xmlDoc=XmlProtocol2.parseDocument(buf, offset, bodyLen);
		// The do-while(false) lets each failure break straight to the single return.
		do{			
			if(xmlDoc==null){
				nErr=-7;
				break;
			}
			Element rootElement=xmlDoc==null?null:xmlDoc.getDocumentElement();
			if(rootElement==null){
				nErr=-7;
				Logger.debug(TAG, "parseXmlTemplateResponse dom root=null -7");
				break;
			}

			NodeList childList=rootElement.getChildNodes();
			if(childList==null){
				nErr=-7;
				Logger.debug(TAG, "parseXmlTemplateResponse childList=null -7");
				break;
			}			
			int childCnt=childList.getLength();
			
			for(int i=0;i<childCnt;i++){
				Node child=childList.item(i);
				if(child.getNodeType()!=Node.ELEMENT_NODE)continue;
				Element element=(Element)child;
				String childName=element.getNodeName();
				if(childName.compareToIgnoreCase("items")!=0)continue;
				NodeList valList=child.getChildNodes();
				if(valList==null)break;
				int itemCnt=valList.getLength();
				for(int j=0;j<itemCnt;j++){
					String sValue="";
					Node item=valList.item(j);
					if(item==null)continue;
					if(item.getNodeType()!=Node.ELEMENT_NODE)continue;
					Element itemElement=(Element)item;
					sValue=itemElement.getAttribute("value");
					if(sValue==null)sValue="";
					else{ sValue=sValue.trim();						
					}
					String sValName=itemElement.getAttribute("id");
					if(sValName==null)continue;
					// The model attribute is read from the enclosing items element, not from the
					// item, so every item in one items element gets the same model.
					String sModel=element.getAttribute("model");
					int model=TextParser.parseIntLenient(sModel, 0);
					XmlItem xmlItem=new XmlItem(sValName);
					xmlItem.putAttribute("model", sModel);
					// Array splitting applies only when the items model is 1 or the id is 10018;
					// otherwise the trimmed text is stored as one value. Example: "[20,21,22]" has
					// '[' at 0 and ']' at 9, which is its length minus one, so it becomes children
					// 0..2 holding "20", "21" and "22". "20" or "[20" stays a plain value.
					if(model==1||sValName.compareTo("10018")==0){
						int pos1=sValue.indexOf("[");
						int pos2=0;
						boolean bArr=false;
						if(pos1==0){
							pos2=sValue.indexOf("]");
						}
						// pos2 is the first ']', so "[1],[2]" (first ']' at 2, length 7) fails the
						// test and is stored whole.
						if(pos1==0&&pos2==sValue.length()-1){
							bArr=true;
						}
						if(bArr){
							sValue=sValue.substring(0,sValue.length()-1);
							sValue=sValue.substring(1);
							// String.split drops trailing empty strings, so "[1,2,]" gives two
							// children, while "[]" gives one empty child.
							String[] strArr=sValue.split(",");
							int arrLen=strArr==null?0:strArr.length;
							for(int k=0;k<arrLen;k++){
								xmlItem.setChild(k, strArr[k]);
							}
						}else{
							xmlItem.setValue(sValue);
						}
					}else{
						xmlItem.setValue(sValue);
					}
					xmlValMap.put(sValName, xmlItem);
				}
				// Ends the outer scan once the first items element has been read.
				break;
			}
		}while(false);
		return nErr;
	}
	/**
	 * Decodes a frame to XML through the Jni library opened for nProType. Returns code -20 when
	 * the library reports a nonzero result, and code 1 with no body when the native library cannot
	 * be linked or any exception is thrown. On success the body is the decoded XML.
	 */
	private static CommandResult xmlFromLib(int nProType,byte[] com,int offset,int comLen){
		CommandResult result=new CommandResult(0);
		do{
			try{
				Jni jni=new Jni();
				// On both the success path and the nonzero-result path, the calls run in the order
				// load, open, convert, close, unload.
				jni.LibTreatyLoad();
				jni.LibTreatyOpen(nProType);
				// The buffer holds 2048 bytes, but nMetaLen[0] announces only 2000 as capacity.
				// The value left in nMetaLen[0] afterwards is taken as the XML length.
				byte[] xmlbuf=new byte[2048];
				int nType[]=new int[2];
				nType[0]=0;
				String sMeta="";
				int[] nMetaLen=new int[2];
				nMetaLen[0]=2000;
				int nRet=jni.LibTreatyUart2XmlExt(1, com, offset, comLen, xmlbuf, nType,nMetaLen);
				if(nRet!=0){
					Logger.debug(TAG, "AC_comToXmlByLib response code="+nRet);
					jni.LibTreatyClose();
					jni.LibTreatyUnLoad();
					result.setCode(-20);
					break;
				}				
				// Decoded with the platform default charset, unlike normalComToXml, which decodes
				// UTF-8.
				sMeta = new String(xmlbuf,0,nMetaLen[0]);
				jni.LibTreatyClose();
				jni.LibTreatyUnLoad();
				
				
				Logger.debug(TAG, "AC_comToXmlByLib response xml="+sMeta);
				result.body=sMeta;
				
			}catch(UnsatisfiedLinkError e){
				Logger.logError("tag", "not find so");	
				result.setCode(1);
			}catch(Exception e){
				Logger.debug(TAG, "AC_comToXmlByLib error="+e.getMessage());
				result.setCode(1);
				break;
			}
		}while(false);
		return result;
	}
	/**
	 * 报文转XML
	 * @param brandId
	 * @param brandType
	 * @param nPV
	 * @param nProType
	 * @param nDevType
	 * @param nModel
	 * @param apcProVer
	 * @param com
	 * @param offset
	 * @param comLen
	 * @return
	 */
	public static CommandResult comToXml(String brandId,int brandType,
			int nPV,int nProType,int nDevType,int nModel,int apcProVer,byte[] com,int offset,int comLen){
		CommandResult result=new CommandResult(0);
		Logger.debug(TAG, "comToXmlByLib proType="+nProType+",devType="+nDevType+",model ="+nModel+",apcProVer="+apcProVer+",dataleng="+comLen);
		// Hex dump of the frame, used only for the log line below.
		String sTmpAll=TextParser.toHexRange(com, offset, comLen);
		Logger.debug(TAG, "comToXmlByLib proType="+nProType+",devType="+nDevType+",model ="+nModel+",apcProVer="+apcProVer+",dataleng="+comLen);
		Logger.debug(TAG, "comToXmlByLib xml="+sTmpAll);
		String sMeta = null;
		do{
			if(brandType==0&&isLibSupported(nPV,  nDevType))
			{
				result=xmlFromLib(nProType, com, offset, comLen);
				break;
			}
			if(offset==0){
				result=normalComToXml(brandId,brandType, nPV, nDevType,  apcProVer,com, comLen);
			}else{
				// With a nonzero offset, comLen bytes are copied out so the translator sees the
				// frame starting at index 0. The source must hold offset+comLen bytes or arraycopy
				// throws.
				byte[] com1=new byte[comLen];
				System.arraycopy(com, offset, com1, 0, comLen);
				result=normalComToXml(brandId,brandType, nPV, nDevType,  apcProVer,com1, com1.length);
			}
		}while(false);		
		Logger.debug(TAG, "comToXmlByLib xml="+sMeta);
		return result;
	}
	/**
	 * Decodes with ProtocolTranslator into an 8 KiB buffer and passes its capacity in nMetaLen[0].
	 * Brand type 0 uses the V2 call. Any other brand type parses brandId (fallback 0) and uses the
	 * brand call. On success the body is decoded as UTF-8 over the length left in nMetaLen[0]. A
	 * missing native library or any exception yields code 1.
	 */
	private static CommandResult normalComToXml(String brandId,int brandType,
		int nPV,int nDevType,int apcProVer,byte[] com,int comLen){
		CommandResult result=new CommandResult(0);
		do{			
			int nErr=0;
			try{
				ProtocolTranslator protranslator = new ProtocolTranslator();
				protranslator.ProTranslatorLoad();
				byte[] xmlbuf=new byte[1024*8];
				int nType[]=new int[2];
				nType[0]=0;
				String sMeta="";
				int[] nMetaLen=new int[2];
				nMetaLen[0]=xmlbuf.length;
				nErr=0;
				if(brandType==0){
					nErr = protranslator.ProTranslatorV2Data2Xml(nPV,nDevType,apcProVer,com,comLen,xmlbuf,nMetaLen);
				}else{
					int nbrandId= TextParser.parseIntLenient(brandId, 0);
					nErr = protranslator.ProTranslatorBrandData2Xml(nbrandId,brandType,nPV,nDevType,apcProVer,com,comLen,xmlbuf,nMetaLen);
				}
				if(nErr!=0){
					protranslator.ProTranslatorUnLoad();
					Logger.debug(TAG, "normal_comToXmlByLib nErr="+nErr);
					// Negative translator codes collapse to -20, but positive ones pass through as
					// the result code. Example: -3 becomes -20, and 5 stays 5.
					if(nErr<0)nErr=-20;
					result.setCode(nErr);
					break;
				}
				sMeta = new String(xmlbuf,0,nMetaLen[0],"utf-8");
				Logger.debug(TAG, "normal_comToXmlByLib sNewXml="+sMeta);
				protranslator.ProTranslatorUnLoad();
				result.body=sMeta;
			}catch(UnsatisfiedLinkError ex){
				Logger.logError("tag", "not find so");	
				result.setCode(1);
			}catch(Exception ex){
				result.setCode(1);
				Logger.debug(TAG, "normal_comToXmlByLib ex="+ex.getMessage());
				break;
			}
						
		}while(false);		
		return result;
	}

	/***
	 * 按周预约设置
	 * @param dom
	 * @param devId
	 * @param subDevId
	 * @param utils
	 * @return
	 */
	private static String buildWeekTimingSet(Document dom,String devId,String subDevId,XmlProtocol2 utils){
		Element root=dom==null?null:dom.getDocumentElement();
		NodeList childList=root.getChildNodes();
		if(childList==null)return null;
		int nCount=childList.getLength();
		String sOnArr=null;
		String sOffArr=null;	
		for(int i=0;i<nCount;i++){
			Node node=childList.item(i);
			if(node.getNodeType()!=Node.ELEMENT_NODE)continue;
			String sNodeName=node.getNodeName().trim();
			if(sNodeName.compareTo("items")!=0)continue;
			NodeList itemList=node.getChildNodes();
			if(itemList==null||itemList.getLength()==0)break;
			int nCount1=itemList.getLength();
			for(int j=0;j<nCount1;j++){
				Node item=itemList.item(j);
				if(item==null||item.getNodeType()!=Node.ELEMENT_NODE)continue;
				Element element=(Element)item;
				String sId=element.getAttribute("id");
				int nId= TextParser.parseIntLenient(sId, 0);
				if(nId==10055){
					sOffArr=element.getAttribute("value").trim();
				}
				if(nId==10049){
					sOnArr=element.getAttribute("value").trim();
				}
				// Stops scanning this items element once both lists are found; a later items
				// element can still overwrite them.
				if(sOffArr!=null&&sOnArr!=null)break;
			}
		}
		if(sOffArr==null||sOnArr==null)return null;
		// The first and last characters are dropped without checking, as the surrounding brackets.
		sOnArr=sOnArr.substring(1, sOnArr.length()-1);
		sOffArr=sOffArr.substring(1, sOffArr.length()-1);
		String[] on_hour_minute=sOnArr.split(",");
		String[] off_hour_minute=sOffArr.split(",");
		if(on_hour_minute.length!=off_hour_minute.length)return null;
		int nValCount=on_hour_minute.length;
		String sTmp="";
		for(int i=0;i<nValCount;i++){
			sTmp+=("<week"+String.valueOf(i)+" ");
			int pos=on_hour_minute[i]==null?-1:on_hour_minute[i].indexOf(":");
			// An entry with no colon gives empty hour and minute attributes instead of failing the
			// whole body.
			if(pos<0)sTmp+="on_hour=\"\" on_minute=\"\" ";
			else{
				sTmp+=("on_hour=\""+on_hour_minute[i].substring(0, pos)+"\"");
				sTmp+=(" on_minute=\""+on_hour_minute[i].substring(pos+1)+"\" ");
			}

			pos=off_hour_minute[i]==null?-1:off_hour_minute[i].indexOf(":");
			if(pos<0)sTmp+="off_hour=\"\" off_minute=\"\" ";
			else{
				sTmp+=("off_hour=\""+off_hour_minute[i].substring(0, pos)+"\"");
				sTmp+=(" off_minute=\""+off_hour_minute[i].substring(pos+1)+"\" ");
			}
			sTmp+="/>";
		}		
		// The concatenated week elements become the parameter text of the CMD_WEEKTIMING_SET
		// lookup, and that result is returned as it comes back.
		String xml= utils.lookupValueWith(devId, "CMD_WEEKTIMING_SET", sTmp,subDevId);
		return xml;
	}
	/***
	 * bit0~7
	 * @param nodeElement
	 * @return
	 */
	private static String bitsToString(Element nodeElement){
		if(!nodeElement.hasAttribute("bit0"))return "";
		String sBinary=nodeElement.getAttribute("bit0");
		sBinary+=nodeElement.getAttribute("bit1");
		sBinary+=nodeElement.getAttribute("bit2");
		sBinary+=nodeElement.getAttribute("bit3");
		sBinary+=nodeElement.getAttribute("bit4");
		sBinary+=nodeElement.getAttribute("bit5");
		sBinary+=nodeElement.getAttribute("bit6");
		sBinary+=nodeElement.getAttribute("bit7");
		return sBinary;
	}

	/**
	 * Stores the text of each element child whose name hourTempIndex recognises, at the slot it
	 * returns, and skips other names. Any exception stops the filling without a report, leaving
	 * the children set so far.
	 */
	private static void fillValues(NodeList cosyList,XmlItem cosyItem){
		if(cosyList==null||cosyList.getLength()==0)return;
		try{
			for(int i=0;i<cosyList.getLength();i++){
				Node node=cosyList.item(i);
				if(node.getNodeType()!=Node.ELEMENT_NODE)continue;
				int pos=hourTempIndex(node.getNodeName());
				if(pos<0)continue;
				cosyItem.setChild(pos, node.getTextContent());
			}
		}catch (Exception e) {
		}
	}
	/**
	 * Maps each long hour-temperature name and its short form to a zero-based slot from 0 to 9.
	 * The tenth short form is tpx, not tp10. Matching is exact and case-sensitive, and any other
	 * name returns -1.
	 */
	private static int hourTempIndex(String sHourTemp){
		if("firsthourtemp".compareTo(sHourTemp)==0||"tp1".compareTo(sHourTemp)==0)return 0;
		if("secondhourtemp".compareTo(sHourTemp)==0||"tp2".compareTo(sHourTemp)==0)return 1;
		if("thirdhourtemp".compareTo(sHourTemp)==0||"tp3".compareTo(sHourTemp)==0)return 2;
		if("fourthhourtemp".compareTo(sHourTemp)==0||"tp4".compareTo(sHourTemp)==0)return 3;
		if("fifthhourtemp".compareTo(sHourTemp)==0||"tp5".compareTo(sHourTemp)==0)return 4;
		if("sixthhourtemp".compareTo(sHourTemp)==0||"tp6".compareTo(sHourTemp)==0)return 5;
		if("seventhhourtemp".compareTo(sHourTemp)==0||"tp7".compareTo(sHourTemp)==0)return 6;
		if("eighthhourtemp".compareTo(sHourTemp)==0||"tp8".compareTo(sHourTemp)==0)return 7;
		if("ninethhourtemp".compareTo(sHourTemp)==0||"tp9".compareTo(sHourTemp)==0)return 8;
		if("tenthhourtemp".compareTo(sHourTemp)==0||"tpx".compareTo(sHourTemp)==0)return 9;
		return -1;
	}
	/**
	 * True only when ProtocolUtil.isSpecialCode returns false for the pair and isRetryableCode
	 * accepts the device type. Type 172 is excluded regardless. comToXml and transferData use this
	 * to pick the Jni path.
	 */
	private static boolean isLibSupported(int ver_type,int devType){
		if(ProtocolUtil.isSpecialCode( ver_type, devType))return false;
		if(ProtocolUtil.isRetryableCode(devType)&&devType!=172)return true;
		return false;
	}
	/**
	 * Encodes template XML into a 4 KiB buffer with ProtocolTranslator: the V2 call for brand type
	 * 0 and the brand call otherwise. On success nLens[0] receives the frame length and the full
	 * buffer is returned, so callers must read only nLens[0] bytes. A nonzero translator result
	 * returns null and leaves nLens untouched. A missing library or any exception sets nLens[0] to
	 * -5.
	 */
	private static byte[] normalXmlToCom(int brand_type,int nPV,int nDevType,int apcProVer,
			byte[] xmlBytes,int xmlByteLen,int[] nLens){
		byte[] com=null;
		try{
			ProtocolTranslator protranslator = new ProtocolTranslator();
			protranslator.ProTranslatorLoad();
			com = new byte[1024*4];
			  
			int nType[]=new int[2];
			nType[0]=0;
			int[] nMetaLen=new int[2];
			// Capacity goes in through nMetaLen[0]; the value left there is read back as the
			// encoded length.
			nMetaLen[0]=com.length;
			int nErr=0;
			if(brand_type==0){
				nErr = protranslator.ProTranslatorV2Xml2Data(nPV,nDevType,apcProVer,xmlBytes, xmlByteLen,com, nMetaLen);
			}else{
				nErr=protranslator.ProTranslatorBrandXml2Data(brand_type, 
	        			 nPV, nDevType, apcProVer,xmlBytes, xmlByteLen,com, nMetaLen);
			}
			if(nErr!=0){
				Logger.debug(TAG, "normal_xmlToComByLib nErr="+nErr);
				protranslator.ProTranslatorUnLoad();
				com=null;
			}else{
				nLens[0]=nMetaLen[0];
				protranslator.ProTranslatorUnLoad();

				Logger.debug(TAG, "normal_xmlToComByLib responselen="+nLens[0]);
				String sMeta=TextParser.toHexRange(com, 0, nLens[0]);
				Logger.debug(TAG, "normal_xmlToComByLib com="+sMeta);
			}
		}catch(UnsatisfiedLinkError ex){
			nLens[0]=-5;
			ex.printStackTrace();
			Logger.logError("tag", "not find so");
		}catch(Exception ex){			
			nLens[0]=-5;
		}
		
		return com;
	}
	/***
	 * 转换模板
	 * @param brand_type
	 * @param ver_type
	 * @param sTmpId
	 * @param dev
	 * @param bConvTm
	 * @param bLibProto
	 * @param nError
	 * @return
	 */
	public static byte[] transferData(int brand_type,int ver_type,String sTmpId,BaseDevice dev,
			int bConvTm,int bLibProto,int[] nError){
		nError[0]=-7;
		byte[] xmlSrc=null;
		byte[] retPtr=null;

			do {
				xmlSrc=dev.getCommandString(sTmpId);
				if(xmlSrc==null){
					nError[0]=-16;
					Logger.debug(TAG, "TransferData xmlSrc=null result[0] "+nError[0]);
					break;
				}
				if (Logger.debugEnabled) {
					if (xmlSrc != null) {
						Logger.debug(TAG, "TransferData cmd=" + sTmpId
								+ " xml=" + new String(xmlSrc));
					}

				}
				// dwConvType is false only when bConvTm and bLibProto both equal 2. It becomes the
				// encode flag on the XML route and the wrapping flag for requestBinaryData.
				boolean dwConvType = true;
				if (bConvTm == 2 && bLibProto == 2) {
					dwConvType = false;
				}
				// b188ver selects the XML route below and, on the frame route, whether the frame
				// is wrapped.
				boolean b188ver = TextParser.isDefaultTheme(dev.getBoxVer());  
				Log.d(TAG, "pv="+ver_type);
				// XML route: brand type 0, isSpecialCode false, a default-theme box, and device
				// type 171, 0, 1 or 2. Everything else falls through to the frame route.
				if (brand_type == 0
						&& ProtocolUtil.isSpecialCode(
								ver_type, dev.getType()) == false && b188ver
						&& (dev.getType() == 171 || dev.getType() == 0 || dev.getType() == 1 || dev.getType() == 2)) {
					if (dev.getType() == 172)
						dev.setProType(2);
					else
						dev.setProType(1);
					CdataXmlProtocol cdata = new CdataXmlProtocol();
					dev.getType();
					dev.getSubType();
					retPtr = acTemplateToV1Xml(xmlSrc,xmlSrc.length, dev.getDevId(), dev.getSubId(),
							dev.getChnlNo(), cdata, dwConvType);
					// A null body from acTemplateToV1Xml leaves nError[0] at -7.
					if(retPtr!=null){
						nError[0]=0;
						nError[1]=retPtr.length;
					}
					break;
				}

				// Both slots start at -1, so a path that never records a length fails the length
				// check further down.
				int[] nFrameLen = new int[2];
				nFrameLen[0]=-1;
				nFrameLen[1]=-1;
				byte[] com = null;
					// Protocol type 3 is set before nProType is read back, and nProType is what
					// LibTreatyOpen receives on the Jni path.
					dev.setProType(3);
					int nProType=dev.getProType();
					int nDevType = dev.getType();
					dev.getSubType();
					int apcProVer = dev.getApcProVer();
						byte[] xmlBytes = xmlSrc;
						int xmlByteLen=xmlBytes.length;
						if(xmlBytes==null){
							break;
						}
						String sXmlAll = new String(xmlBytes, 0, xmlByteLen);
						int offset=0;
						Logger.debug(TAG, "pVersion=" + ver_type+ " devType=" + nDevType+ " apcProVer="+ apcProVer + " offset=" + offset	+ "\r\n xmlToComByLib xml=" + sXmlAll);
						// The Jni path mirrors xmlFromLib in reverse: a 2048-byte output with 2000
						// announced as capacity. On a nonzero library result the frame is set to
						// null, which the check below turns into -20.
						if(brand_type==0&&isLibSupported(ver_type, nDevType)){
							Jni jni=new Jni();
							jni.LibTreatyLoad();
							jni.LibTreatyOpen(nProType);
							com=new byte[2048];
							int []nType=new int[2];
							nType[0]=0;
							int[] nMetaLen=new int[2];
							nMetaLen[0]=2000;
							int nRet=jni.LibTreatyXml2UartExt(xmlBytes, 0, xmlByteLen-offset,com, nType,nMetaLen);
							if(nRet!=0){
								Log.d("XmlTemplate", "LibTreatyXml2UartExt ret="+nRet);
								jni.LibTreatyClose();
								jni.LibTreatyUnLoad();
								com=null;
							}else{
								// The library path reports the frame length in nFrameLen[0].
								// normalXmlToCom writes the same slot through nLens[0].
								nFrameLen[0]=nMetaLen[0];
								jni.LibTreatyClose();
								jni.LibTreatyUnLoad();
							}
							if(Logger.debugEnabled){
								String sMeta=TextParser.toHexRange(com, 0, nFrameLen[0]+1);
								Logger.debug(TAG, "xmlToComByLib xml="+sMeta);
							}
						}else{
							// nFrameLen is passed as nLens, so the translator's length or its -5
							// failure mark lands in nFrameLen[0].
							com=normalXmlToCom(brand_type,ver_type,nDevType,apcProVer,xmlBytes,xmlByteLen,nFrameLen);
							if(Logger.debugEnabled){
								String sMeta=TextParser.toHexRange(com, 0, nFrameLen[1]+1);
								Logger.debug(TAG, "xmlToComByLib xml="+sMeta);
							}
						}
						
						  // Both encoders end here. A null frame or a nonpositive length,
						  // including the untouched -1 or the -5 from normalXmlToCom, gives -20.
						  if (com == null || nFrameLen[0] <= 0)
						     {
								Logger.debug(TAG, "TransferData xmlSrc=null result[0]="+nFrameLen[0]);
								nError[0]=-20;
								break;
						     }
						  nError[1]=nFrameLen[0];
						  // For default-theme boxes the raw frame is wrapped by requestBinaryData, and
						  // nError[1] is updated to the wrapped length.
						  if (b188ver == true) {
							com = new CdataXmlProtocol().requestBinaryData(dev.getDevId(), dev.getSubId(),
									dev.getApcProVer(), dev.getChnlNo(), com, nFrameLen[0], dwConvType);
							// If wrapping returns null, nError[0] stays at -7 and null is
							// returned.
							if (com == null)
								break;
							nError[1]=com.length;
						}
						nError[0]=0;
						retPtr=com;
						break;
			}while(false);

		return retPtr;
	}

	/**
	 * Reads the root id of the template and builds the matching XML body. Ids 2 to 7, 10 and 12
	 * are plain queries, looked up by command name with an empty parameter. Ids 11 and 13 build
	 * their parameter from the template items. Id 1 and any other id build a device-setting body.
	 * Returns null when the XML does not parse, has no root, or its root id parses below 0
	 * (fallback -1).
	 */
	private static byte[] acTemplateToV1Xml(byte[] xmlBytes,int xmlByteLen,
			String sDevId,String sv2SubId,int chnlNo,XmlProtocol2 utils,boolean bConvTm){
		byte[] retPtr= null;
		do{
			if(xmlBytes==null){
				retPtr= null;
				break;
			}
			String xmlText=new String(xmlBytes,0, xmlByteLen);
			Logger.debug(TAG, "ACTemplateToV1XmlBody xml="+xmlText);
			Document dom=XmlProtocol2.parseDocument(xmlBytes, 0, xmlByteLen);
			if(dom==null){
				retPtr= null;
				break;
			}

			Element rootElement=dom==null?null:dom.getDocumentElement();
			if(rootElement==null){
				Logger.debug(TAG, "ACTemplateToV1XmlBody doc root null");
				retPtr= null;
				break;
			}
			// Only a negative parsed id stops here; any unlisted nonnegative id, such as 0 or 8,
			// takes the device-setting branch.
			int nId= TextParser.parseIntLenient(rootElement.getAttribute("id"), -1);
			if(nId<0){
				retPtr= null;
				break;
			}

			String sSubDevId="";			
			// A positive chnlNo is used as the sub-device id in place of sv2SubId.
			if(chnlNo>0){ 
				sSubDevId=String.valueOf(chnlNo);
			}else
				sSubDevId=sv2SubId;
			String xml="";
			switch(nId){
			case 2:
				// Query bodies are run through encodeParam only when bConvTm is true, then
				// converted to bytes with the platform charset.
				xml=utils.lookupValueWith(sDevId, "CMD_QUERY", "", sSubDevId);			
				if(bConvTm)xml=utils.encodeParam(xml);
				Logger.debug(TAG, "ACTemplateToV1XmlBody CMD_QUERY bAddOutXml="+bConvTm+"  xml2="+xml);
				retPtr=xml.getBytes();
				break;
			case 3://查询设备在线状态
				xml=utils.lookupValueWith(sDevId, "CMD_QUERY_ONLINE", "", sSubDevId);
				if(bConvTm)xml=utils.encodeParam(xml);
				Logger.debug(TAG, "ACTemplateToV1XmlBody 查询设备在线状态   bAddOutXml="+bConvTm+" xml3="+xml);
				retPtr=xml.getBytes();
				break;
			case 4://查询空调运行时间
				xml=utils.lookupValueWith(sDevId, "CMD_QUERY_RUNTIME", "", sSubDevId);
				if(bConvTm)xml=utils.encodeParam(xml);
				Logger.debug(TAG, "ACTemplateToV1XmlBody 查询空调运行时间 bAddOutXml="+bConvTm+"xml4="+xml);
				retPtr=xml.getBytes();
				break;
			case 5://查询空调设备参数1
				xml=utils.lookupValueWith(sDevId, "CMD_QUERY_DEVSTATUS_1", "", sSubDevId);
				if(bConvTm)xml=utils.encodeParam(xml);
				Logger.debug(TAG, "ACTemplateToV1XmlBody  查询空调设备参数1 bAddOutXml="+bConvTm+"xml5="+xml);
				retPtr=xml.getBytes();
				break;
			case 6://查询空调设备参数2
				xml=utils.lookupValueWith(sDevId, "CMD_QUERY_DEVSTATUS_2", "", sSubDevId);
				if(bConvTm)xml=utils.encodeParam(xml);
				Logger.debug(TAG, "ACTemplateToV1XmlBody  查询空调设备参数2 bAddOutXml="+bConvTm+"xml6="+xml);
				retPtr=xml.getBytes();						
				break;
			case 7://查询空调设备参数3
				xml=utils.lookupValueWith(sDevId, "CMD_QUERY_DEVSTATUS_3", "", sSubDevId);
				if(bConvTm)xml=utils.encodeParam(xml);
				Logger.debug(TAG, "ACTemplateToV1XmlBody 查询空调设备参数3 bAddOutXml="+bConvTm+"xml7="+xml);
				retPtr=xml.getBytes();				
				break;
			case 10://周预约查询
				xml=utils.lookupValueWith(sDevId, "CMD_WEEKTIMING_QUERY", "", sSubDevId);
				if(bConvTm)xml=utils.encodeParam(xml);
				Logger.debug(TAG, "ACTemplateToV1XmlBody 周预约查询  bAddOutXml="+bConvTm+"xml10="+xml);
				retPtr=xml.getBytes();		
				break;
			case 11://周预约设置
				xml=buildWeekTimingSet(dom,sDevId,sSubDevId,utils);
				// A null from the builder leaves the body null; this break leaves only the switch,
				// and the loop then ends.
				if(xml==null)break;
				if(bConvTm)xml=utils.encodeParam(xml);
				Logger.debug(TAG, "ACTemplateToV1XmlBody 周预约设置 bAddOutXml="+bConvTm+"xml11="+xml);
				retPtr=xml.getBytes();				
				break;
			case 12://设备时间查询
				xml=utils.lookupValueWith(sDevId, "CMD_DEVTIME_QUERY", "", sSubDevId);
				if(bConvTm)xml=utils.encodeParam(xml);
				Logger.debug(TAG, "ACTemplateToV1XmlBody 设备时间查询 bAddOutXml="+bConvTm+"xml12="+xml);
				retPtr=xml.getBytes();				
				break;			
			case 13://设备时间设置
				xml=buildDevTimeSet(dom,sDevId,sSubDevId,utils);	
				if(xml==null)break;
				if(bConvTm)xml=utils.encodeParam(xml);
				Logger.debug(TAG, "ACTemplateToV1XmlBody 设备时间设置 bAddOutXml="+bConvTm+"xml13="+xml);
				retPtr=xml.getBytes();				
				break;			
			case 1://设备设置
			default:{
					// Collects the items into a flat XML fragment. Timer ids 10012 to 10015, sleep
					// ids 10017 and 10019, and id 10003 are held back and emitted after the loop
					// as structured elements. Every other item becomes <tag>value</tag>, using the
					// tag from the table below, or its id when the table gives no name.
					NodeList childList = rootElement.getChildNodes();
					if(childList==null)break;
					int cosysleepmode=-1;
					String timerOnHour=null;
					String timerOnMinute=null;
					String timerOffHour=null;
					String timerOffMinute=null;
					int timerSubType=0;
					String nSleepTime="";
					String cosySleep="";
					int tempMode=0;
					String[] valueArr={"","",""};
					int value=0;
					int childCnt=childList.getLength();
					for(int i=0;i<childCnt;i++){
						Node child=childList.item(i);
						if(child.getNodeType()!=Node.ELEMENT_NODE)continue;
						Element element=(Element)child;
						String nodeName=element.getNodeName();
						if(nodeName.trim().compareTo("items")!=0)continue;
						NodeList chlItemList=child.getChildNodes();
						if(chlItemList==null||chlItemList.getLength()==0)break;
						int count1=chlItemList.getLength();

						for(int j=0;j<count1;j++){							
							String sValue="";
							String sTagName="";
							Node child1=chlItemList.item(j);
							if(child1==null||child1.getNodeType()!=Node.ELEMENT_NODE)continue;
							Element itemNode=(Element)child1;
							sValue=itemNode.getAttribute("value");
							sValue=sValue.trim();
							String sId=itemNode.getAttribute("id");

							int nId1= TextParser.parseIntLenient(sId, 0);
							if(nId1==10012){//定时开关使能
								// Bit 0 of this value enables timerOn and bit 1 enables timerOff.
								// Example: 3 marks both with 1, and 2 gives timerOn 0 and timerOff
								// 1.
								value= TextParser.parseIntLenient(sValue, 0);
								continue;
							}else if(nId1==10015){//定时子类型
								timerSubType=TextParser.parseIntLenient(sValue, 0);
								continue;
							}else if(nId1==10013){//定时开
								// nPos > 0 requires at least one hour character before the colon.
								// "8:30" gives hour "8" and minute "30", while ":30" or "830"
								// leaves the timer unset, so no timerOn element is emitted.
								int nPos=sValue.indexOf(":");
								if(nPos>0){
									timerOnHour=sValue.substring(0,nPos);
									timerOnMinute=sValue.substring(nPos+1,sValue.length());
								}
								continue;
							}else if(nId1==10014){//定时关
								int nPos=sValue.indexOf(":");
								if(nPos>0){
									timerOffHour=sValue.substring(0,nPos);
									timerOffMinute=sValue.substring(nPos+1,sValue.length());
								}	
								continue;							
							}
							else if(nId1==10017){//舒适睡眠模式
								cosysleepmode=TextParser.parseIntLenient(sValue, 0);
								continue;
							}							
							else if(nId1==10019){//睡眠时间
								nSleepTime=sValue;
								continue;
							}							
							else if(10003== nId1){//模式bak
								tempMode= TextParser.parseIntLenient(sValue, 0);
								continue;
							}

							switch(TextParser.parseIntLenient(sId, 0)){
							case 10001:
								sTagName="switch";
								break;
							case 10002:
								sTagName="mode";
								break;
							case 10003:
								sTagName="tempMode";
								break;
							case 10004:
								sTagName="temp_set";
								break;
							case 10005:
								sTagName="temp_in";
								break;
							case 10006:
								sTagName="temp_out";
								break;
							case 10007:
								sTagName="temp_set_f";
								break;
							case 10008:
								sTagName="temp_in_f";
								break;
							case 10009:
								sTagName="temp_out_f";
								break;					
							case 10010:
								sTagName="wind";
								break;
							case 10013:
								sTagName="timerOn";
								break;
							case 10014:
								sTagName="timerOff";
								break;
							case 10016:
							case 10017:
								sTagName="cosy_sleep_mode";									
								break;
							case 10018:
								sTagName="cosy_sleep";									
								break;
							case 10019:
								sTagName="sleep_run_time";									
								break;
							case 10020://速热
								sTagName="turboState";									
								break;
							case 10021://按键音
								sTagName="btnSound";									
								break;
							case 10022://控制来源
								sTagName="ctrlSrc";									
								break;
							case 10023://设备故障
								sTagName="devFailure";									
								break;
							case 10049://周预约
								sTagName="";									
								break;
							case 10055://周预约
								sTagName="";									
								break;									
							default:									
								break;
							}
							if(sTagName==null||sTagName.length()==0)sTagName=sId;	
							// Array form is detected as in parseResponse: '[' first and the first
							// ']' last. For ids other than 10018 the brackets are stripped but the
							// inner text is kept whole, so "[1,2]" gives <tag>1,2</tag>.
							int pos1=sValue.indexOf("[");
							int pos2=sValue.indexOf("]");
							String sXml="";
							if(pos1==0&&pos2==sValue.length()-1){

								sValue=sValue.substring(1,sValue.length()-1);
								String[] strArr=sValue.split(",");
								if(strArr==null)sXml="<"+sTagName+"></"+sTagName+">";
								else{
									if(10018== nId1){
										// 舒适睡眠的数组值展开为 <tpN> 子节点
										cosySleep="";
										// Example: "[26,25,24]" gives
										// <tp1>26</tp1><tp2>25</tp2><tp3>24</tp3>. sXml stays
										// empty, so this text is emitted only inside cosy_sleep,
										// which needs a 10017 item; without one it is dropped.
										for(int k=0;k<strArr.length;k++){
											sTagName="tp"+String.valueOf(k+1);
											if(sTagName==null||sTagName.length()==0)continue;
											String sTpValue=cosySleep;
											sTpValue+=("<"+sTagName+">");
											if(strArr[k]!=null)sTpValue+=strArr[k];
											sTpValue+=("</"+sTagName+">");
											cosySleep=sTpValue;
										}
									}else{
										sXml="<"+sTagName+">"+sValue+"</"+sTagName+">";
									}
								}
							}
							else{
								sXml="<"+sTagName+">"+sValue+"</"+sTagName+">";
							}
							xml+=sXml;
						}
					}
					// sub_type comes from item 10015 and defaults to 0. Example: 10013 "7:05",
					// 10015 "1" and 10012 "1" give <timerOn hour="7" minute="05"
					// sub_type="1">1</timerOn>.
					if(timerOnHour!=null&&timerOnMinute!=null){
						String xml1="<"+"timerOn";		
						xml1+=" hour=\""+timerOnHour+"\" minute=\""+timerOnMinute+"\" sub_type=\""+String.valueOf(timerSubType)+"\">";
						if((value&1)==1){
							xml1+="1</"+"timerOn"+">";
						}else{
							xml1+="0</"+"timerOn"+">";
						}
						xml+=xml1;										
					}
					if(timerOffHour!=null&&timerOffMinute!=null){
						String xml1="<"+"timerOff";		
						xml1+=" hour=\""+timerOffHour+"\" minute=\""+timerOffMinute+"\" sub_type=\""+String.valueOf(timerSubType)+"\">";
						if((value&2)==2){
							xml1+="1</"+"timerOff"+">";
						}else{
							xml1+="0</"+"timerOff"+">";
						}
						xml+=xml1;															
					}						
					// cosysleepmode starts at -1, so cosy_sleep appears only when a 10017 item was
					// seen. Its time attribute is the raw 10019 text, which is empty if that item
					// was absent.
					if(cosysleepmode>=0){
						String xml1="<"+"cosy_sleep";
						xml1+=" mode=\""+String.valueOf(cosysleepmode)+"\"";
						xml1+=" time=\""+nSleepTime+"\"";
						xml1+=">";
						xml1+=cosySleep;
						xml1+=("</"+"cosy_sleep>");
						xml+=xml1;
					}
					// tempMode is always appended, with 0 when no 10003 item was present.
					xml+=("<"+"tempMode>");
					xml+=String.valueOf(tempMode);
					xml+=("</"+"tempMode>");

					Log.d("XmlTemplat", "v1.0 xml="+xml);
					// Unlike the query cases, this call passes sv2SubId and chnlNo separately with
					// a fresh two-slot array, rather than the resolved sSubDevId, and hands
					// bConvTm through.
					retPtr= utils.requestBinaryList(sDevId, sv2SubId, chnlNo, xml,new int[2],bConvTm);
				}
				break;
			}
		}while(false);
		return retPtr;
	}
	/**
	 * Reverses buildWeekTimingSet. Each child named weekN (five characters, so N is a single
	 * digit) stores "on_hour:on_minute" at slot N of item 10049 and the off pair at slot N of item
	 * 10055. Example: <week3 on_hour="8" on_minute="0" .../> sets slot 3 of 10049 to "8:0", and
	 * missing attributes leave just ":". Both items are put even when no week child exists, and
	 * the method returns 0.
	 */
	private static int parseWeekTiming(Node node,Map<String, XmlItem> map){
		XmlItem onItem=new XmlItem("10049");
		XmlItem offItem=new XmlItem("10055");
		NodeList childList=node.getChildNodes();
		for(int i=0;i<childList.getLength();i++){
			Node item=childList.item(i);
			if(item.getNodeType()!=Node.ELEMENT_NODE)continue;
			Element itemNode=(Element)item;
			String sName=item.getNodeName();
			// 节点名形如 weekN，N 为星期下标
			if(sName.length()!=5)continue;
			int pos=TextParser.parseIntLenient(sName.substring(4), -1);
			if(pos<0)continue;
			onItem.setChild(pos, itemNode.getAttribute("on_hour")+":"+itemNode.getAttribute("on_minute"));
			offItem.setChild(pos, itemNode.getAttribute("off_hour")+":"+itemNode.getAttribute("off_minute"));
		}
		map.put("10049", onItem);
		map.put("10055", offItem);
		return 0;
	}
	/**
	 * Maps powerOnTime, totalRunTime and thisRunTime to items 10028, 10029 and 10030. Each gets
	 * slots 0 to 3 from the day, hour, minute and second attributes, and other children are
	 * ignored. The item is put in the map before its slots are filled; the map holds that same
	 * object. Returns 0.
	 */
	private static int parseRuntime(Node node,Map<String, XmlItem> map){
		NodeList childList=node.getChildNodes();
		for(int i=0;i<childList.getLength();i++){
			Node item=childList.item(i);
			if(item.getNodeType()!=Node.ELEMENT_NODE)continue;
			Element itemNode=(Element)item;		
			String sName=item.getNodeName();
			XmlItem xmlVal=null;
			if(sName.compareTo("powerOnTime")==0){
				xmlVal=new XmlItem("10028");
			}
			if(sName.compareTo("totalRunTime")==0){
				xmlVal=new XmlItem("10029");
			}
			if(sName.compareTo("thisRunTime")==0){
				xmlVal=new XmlItem("10030");
			}
			if(xmlVal!=null){
				map.put(xmlVal.getName(), xmlVal);
				xmlVal.setChild(0, itemNode.getAttribute("day"));
				xmlVal.setChild(1, itemNode.getAttribute("hour"));
				xmlVal.setChild(2, itemNode.getAttribute("minute"));
				xmlVal.setChild(3, itemNode.getAttribute("second"));
			}
		}
		return 0;	
	}
	/**
	 * Decodes a reply into id-keyed items. A root named response (any case) returns its result
	 * attribute, with fallback -14. Any other root is scanned for the first element named body.
	 * CMD_RETURN and CMD_QUERY fill the map from the body's children, and five other commands go
	 * to their own parsers. With no body element, or when the XML does not parse, the result is
	 * -7.
	 */
	public static int parseResponseBody(byte[] com,int offset,int paramLen,Map<String,XmlItem> map){
		int nErr=0;
		Document xmlDoc=XmlProtocol2.parseDocument(com, offset, paramLen);
		Element rootElement=xmlDoc==null?null:xmlDoc.getDocumentElement();
		if(xmlDoc==null){
			nErr=-7;
		}else if(rootElement==null){
			nErr=-7;
		}else{
			NodeList childList=rootElement.getChildNodes();
			
			if(childList==null){
			nErr=-7;
		}else{
			int res=-7;
			if(rootElement.getNodeName().compareToIgnoreCase("response")!=0){
				int listLen=childList.getLength();
				for(int i=0;i<listLen;i++){
					Node n=childList.item(i);
					String sNew=n.getNodeName();
					if(n.getNodeType()!=Node.ELEMENT_NODE)continue;
						if(sNew.compareTo("body")==0){
						Element bodyNode=(Element)n;
						String sType="ERROR";
						if(bodyNode.hasAttribute("type")){
							sType=bodyNode.getAttribute("type");
						}
						// A body without a type attribute counts as ERROR. With several code
						// children the last one wins, parsed with fallback -1; with none the
						// result stays -14.
						if(sType==null||sType.compareTo("NORMAL")!=0){
							// 非正常返回时取 code 节点作为错误码
							NodeList codeList=n.getChildNodes();
							res=-14;
							for(int j=0;j<codeList.getLength();j++){
								Node codeNode=codeList.item(j);
								if(codeNode.getNodeType()!=Node.ELEMENT_NODE)continue;
								String sCodeName=codeNode.getNodeName();
								if(sCodeName.compareTo("code")==0){
									res=TextParser.parseIntLenient(codeNode.getTextContent(), -1);
								}else{
									sCodeName.compareTo("code_info");
								}
							}
							break;
						}
						String sCmd="";
						if(bodyNode.hasAttribute("cmd")){
							sCmd=bodyNode.getAttribute("cmd");
						}
						// A NORMAL body with no cmd attribute succeeds with 0 and adds nothing to
						// the map.
						if(sCmd==null||sCmd.length()==0){
							res=0;
							break;
						}
						String tempset="";
						String tempIn="";
						String tempOut="";
						String subtype="";
						int timerOnNodeEnableBit=0;
						XmlItem timer_item=null;
						if(sCmd.compareTo("CMD_RETURN")==0||sCmd.compareTo("CMD_QUERY")==0){							
						NodeList valList=n.getChildNodes();
						for(int j=0;j<valList.getLength();j++){
							Node valNode=valList.item(j);
							if(valNode.getNodeType()!=Node.ELEMENT_NODE)continue;
							Element valElement=(Element)valNode;							
							String sNodeName=valNode.getNodeName();
							String sNewVal="";
							// Names are matched case-insensitively to ids 10001 to 10023, and an
							// unmatched name becomes its own key.
							if(sNodeName.compareToIgnoreCase("switch")==0)
								sNewVal="10001";//开关
							else if(sNodeName.compareToIgnoreCase("mode")==0)
								sNewVal="10002";//模式
							else if(sNodeName.compareToIgnoreCase("tempmode")==0)
								sNewVal="10003";//切换模式
							else if(sNodeName.compareToIgnoreCase("temp_set")==0)
								sNewVal="10004";//设置

							else if(sNodeName.compareToIgnoreCase("wind")==0)
								sNewVal="10010";
							else if(sNodeName.compareToIgnoreCase("temp_in")==0)//室内
								sNewVal="10005";
							else if(sNodeName.compareToIgnoreCase("temp_out")==0)//室外
								sNewVal="10006";
							else if(sNodeName.compareToIgnoreCase("temp_set_f")==0)//设置
								sNewVal="10007";
							else if(sNodeName.compareToIgnoreCase("temp_in_f")==0)//室内
								sNewVal="10008";
							else if(sNodeName.compareToIgnoreCase("temp_out_f")==0)//室外
								sNewVal="10009";
							else if(sNodeName.compareToIgnoreCase("wind")==0)
								sNewVal="10010";
							else if(sNodeName.compareToIgnoreCase("wind_")==0)
								sNewVal="10011";

							else if(sNodeName.compareToIgnoreCase("timerOn")==0)//定时开
								sNewVal="10013";
							else if(sNodeName.compareToIgnoreCase("timerOff")==0)//定时关
								sNewVal="10014";
							else if(sNodeName.compareToIgnoreCase("sleepfunc")==0)//睡眠
								sNewVal="10016";
							else if(sNodeName.compareToIgnoreCase("cosy_sleep_mode")==0)//舒睡模式10017
								sNewVal="10017";
							else if(sNodeName.compareToIgnoreCase("cosy_sleep")==0)//舒睡值10018
								sNewVal="10018";
							else if(sNodeName.compareToIgnoreCase("sleep_run_time")==0)
								sNewVal="10019";
							else if(sNodeName.compareToIgnoreCase("turbostate")==0)//速热
								sNewVal="10020";
							else if(sNodeName.compareToIgnoreCase("btnsound")==0)//10021
								sNewVal="10021";
							else if(sNodeName.compareToIgnoreCase("ctrlsrc")==0)//控制信号10022
								sNewVal="10022";
							else if(sNodeName.compareToIgnoreCase("devfailure")==0)//设备故障10023
								sNewVal="10023";
							// Example: an element named fanAngle with text 3 is stored under the
							// key "fanAngle".
							if(sNewVal==null||sNewVal.length()==0)sNewVal=sNodeName;

							// Example for the slot lookup: tp5 maps to slot 4 through
							// hourTempIndex. Only when that lookup fails is the text after the
							// first two characters parsed as the slot, so tp12 would land in slot
							// 12, not 11. Names of two characters or fewer are skipped.
							if(sNodeName.compareToIgnoreCase("cosy_sleep")==0){
								//舒睡模式
								String sCosySleepMode=valElement.getAttribute("mode");
								XmlItem experimentNode=new XmlItem("10017");
								experimentNode.setValue(sCosySleepMode);
								map.put(experimentNode.getName(), experimentNode);
								//舒睡时间
								String sCosySleepTime=valElement.getAttribute("time");
								experimentNode=new XmlItem("10019");
								experimentNode.setValue(sCosySleepTime);
								map.put(experimentNode.getName(), experimentNode);

								//舒睡值
								XmlItem cosyNode=new XmlItem("10018");
								map.put(cosyNode.getName(), cosyNode);
								NodeList cosyList=valNode.getChildNodes();
								for(int i1=0;i1<cosyList.getLength();i1++){
									Node cosyValNode=cosyList.item(i1);
									if(cosyValNode.getNodeType()!=Node.ELEMENT_NODE)continue;
									String sCosyName=cosyValNode.getNodeName();
									if(sCosyName.length()>2){
										int pos=hourTempIndex(sCosyName);
										if(pos<0){
											pos = TextParser.parseIntLenient(sCosyName.substring(2), -1);
											if(pos<0)continue;
										}
										cosyNode.setChild(pos,cosyValNode.getTextContent());
									}
								}
								continue;
							}						
							// These three temperatures are held and written to 10004, 10005 and
							// 10006 after the loop; an element named timer is skipped entirely.
							if(sNodeName.equalsIgnoreCase("temp_set")){
								tempset=valNode.getTextContent();
								continue;
							}
							else if(sNodeName.equalsIgnoreCase("temp_in")){
								tempIn=valNode.getTextContent();
								continue;
							}
							else if(sNodeName.equalsIgnoreCase("temp_out")){
								tempOut=valNode.getTextContent();
								continue;
							}
							else if(sNodeName.equalsIgnoreCase("timer")){
								continue;
							}
							XmlItem xmlVal=null;
							
							xmlVal=new XmlItem(sNewVal);
							NamedNodeMap attrMap=null;
							int typeId= TextParser.parseIntLenient(sNewVal, 0);
							// Builds hour:minute with an optional :second. Example: hour 7, minute
							// 30 and second 15 give "7:30:15". With no hour but second 5, the
							// result is ":5", because the seconds are appended even to an empty
							// time.
							if(sNodeName.equalsIgnoreCase("timerOn")||sNodeName.equalsIgnoreCase("timerOff")||sNodeName.equalsIgnoreCase("sleep_run_time")){
								String hour="";
								String min="";
								String sec=null;
								attrMap=valElement.getAttributes();
								for(int i1=0;i1<attrMap.getLength();i1++){
									Node attrNode = attrMap.item(i1);																		
									if(attrNode.getNodeName().compareToIgnoreCase("hour")==0){
										hour=attrNode.getNodeValue();	
									}else if(attrNode.getNodeName().compareToIgnoreCase("minute")==0){
										min=attrNode.getNodeValue();	
									}else if(attrNode.getNodeName().compareToIgnoreCase("second")==0){
										sec=attrNode.getNodeValue();
									}
								}
								
									if(hour==null)hour="";
									if(min==null)min="";
								String value;
								if(hour.length()==0||min.length()==0){
									value="";									
								}else{
									value=hour+":"+min;
								}
								if(sec!=null&&sec.length()>0){
									value+=":";
									value+=sec;										
								}

								xmlVal.setValue(value);
								value=valNode.getTextContent();
								if(value==null)value	="";
								
								// For timerOn and timerOff the text content is the enable flag. A
								// nonzero flag sets bit 1 or 2 of item 10012, OR-ed into what the
								// item already holds. The first nonempty sub_type becomes 10015.
								// Example: timerOn text 1 and timerOff text 0 leave 10012 at 1.
								if(!sNodeName.equalsIgnoreCase("sleep_run_time")){
									//老设备返回无定时属性值
									if(subtype.length()==0)subtype= valElement.getAttribute("sub_type");
									int intVal=TextParser.parseIntLenient(value, 0);
									if(sNodeName.equalsIgnoreCase("timerOn")){
										if(intVal!=0){
											timerOnNodeEnableBit|=1;
										}
									}else if(sNodeName.equalsIgnoreCase("timerOff")){
										if(intVal!=0){
											timerOnNodeEnableBit|=2;
										}
									}
									if(timer_item==null){
										timer_item=new XmlItem("10012");
										map.put(timer_item.getName(),timer_item);
										timer_item.setValueInt(timerOnNodeEnableBit);
									}
									else{
										int timerItemVal=TextParser.parseIntLenient(timer_item.getValue(), 0);
										timerItemVal|=timerOnNodeEnableBit;
										timer_item.setValueInt(timerItemVal);
									}

								}
							} else {
								// Other elements store their text content and copy every attribute
								// onto the item.
								String value=valNode.getTextContent();
								if(value==null)value="";
								xmlVal.setValue(value);
								if(sNodeName.compareToIgnoreCase("tempMode")==0){
									TextParser.parseIntLenient(value, 0);
								}
								NodeList valList1=valNode.getChildNodes();
								if(valList1!=null&&valList1.getLength()>0){
									if(typeId==10018 ){
										fillValues(valList1,xmlVal);
									}
								}
								attrMap=valNode.getAttributes();
								for(int i1=0;i1<attrMap.getLength();i1++){
									Node attrNode = attrMap.item(i1);
									xmlVal.putAttribute(attrNode.getNodeName(), attrNode.getNodeValue());
								}
							}
							// A later element with the same key replaces the earlier item.
							map.put(sNewVal, xmlVal);
						}
						// After the loop, 10015, 10004, 10005 and 10006 are always put, holding
						// empty strings when their elements were absent, and they replace any
						// items stored under those ids during the loop.
						XmlItem subTypeItem=new XmlItem("10015");
						map.put(subTypeItem.getName(), subTypeItem);
						subTypeItem.setValue(subtype);
						XmlItem tempSetItem=new XmlItem("10004");
						map.put(tempSetItem.getName(), tempSetItem);
						tempSetItem.setValue(tempset);
						XmlItem tempInItem=new XmlItem("10005");
						map.put(tempInItem.getName(), tempInItem);
						tempInItem.setValue(tempIn);
						XmlItem tempOutItem=new XmlItem("10006");
						map.put(tempOutItem.getName(), tempOutItem);
						tempOutItem.setValue(tempOut);

						XmlItem xmlVal=new XmlItem("10007");
						// 10007 to 10009 are added as empty items only when the body had no
						// element for them.
						map.putIfAbsent(xmlVal.getName(), xmlVal);
						tempSetItem.setValue(tempset);
						xmlVal=new XmlItem("10008");
						map.putIfAbsent(xmlVal.getName(), xmlVal);
						tempInItem.setValue(tempIn);
						xmlVal=new XmlItem("10009");
						map.putIfAbsent(xmlVal.getName(), xmlVal);
						tempOutItem.setValue(tempOut);

						res=0;
						break;
						}else{	
							// The dedicated parsers always return 0, which becomes the result.
							if(sCmd.compareTo("CMD_WEEKTIMING_QUERY")==0){
								res=parseWeekTiming(n,map);
								break;
							}
							if(sCmd.compareTo("CMD_QUERY_RUNTIME")==0){
								res=parseRuntime(n,map);
								break;
							}
							if(sCmd.compareTo("CMD_QUERY_DEVSTATUS_1")==0){
								res=parseDevStatus1(n,map);
								break;
							}
							if(sCmd.compareTo("CMD_QUERY_DEVSTATUS_2")==0){
								res=parseDevStatus2(n,map);
								break;
							}
							if(sCmd.compareTo("CMD_QUERY_DEVSTATUS_3")==0){
								res=parseDevStatus3(n,map);
								break;
							}							
							res=0;
							break;
						}
					}
				}
			}else {
				String sVal=rootElement.getAttribute("result");
				res= TextParser.parseIntLenient(sVal, -14);
			}
			return res;
			
		}
	}
	return nErr;
	}
	/**
	 * Takes the trimmed value of the first item with id 10050, passes it to
	 * XmlProtocol2.buildTimeXml with the element name dev_time, and wraps a non-null result as the
	 * CMD_DEVTIME_SET parameter. When no such item exists, null is what goes to buildTimeXml.
	 */
	private static String buildDevTimeSet(Document dom,String devId,
			String subDevId,XmlProtocol2 utils){
		Element root=dom==null?null:dom.getDocumentElement();
		NodeList childList=root.getChildNodes();
		if(childList==null)return null;
		int nCount=childList.getLength();
		String sDevArr=null;
		for(int i=0;i<nCount;i++){
			Node node=childList.item(i);
			if(node.getNodeType()!=Node.ELEMENT_NODE)continue;
			String sNodeName=node.getNodeName().trim();
			if(sNodeName.compareTo("items")!=0)continue;
			NodeList itemList=node.getChildNodes();
			if(itemList==null||itemList.getLength()==0)break;
			int nCount1=itemList.getLength();
			for(int j=0;j<nCount1;j++){
				Node item=itemList.item(j);
				if(item==null||item.getNodeType()!=Node.ELEMENT_NODE)continue;
				Element element=(Element)item;
				String sId=element.getAttribute("id");
				int nId= TextParser.parseIntLenient(sId, 0);
				if(nId==10050){
					sDevArr=element.getAttribute("value").trim();
					// Leaves only the inner loop; the outer scan still visits later items
					// elements.
					break;
				}
			}
		}

		String xml =XmlProtocol2.buildTimeXml(sDevArr,"dev_time");
		if(xml!=null){
			xml= utils.lookupValueWith(devId, "CMD_DEVTIME_SET", xml,subDevId);
		}
		return xml;
	}
	/**
	 * Item 10031 collects the bit strings of outDevStateN children at slot N-1. outDevState1 fills
	 * slot 0, and outDevState0 is skipped because only N > 0 is accepted. The five named children
	 * map one to one to items 10032 to 10036 holding their text, and other names are ignored.
	 * Returns 0.
	 */
	private static int parseDevStatus1(Node node,Map<String, XmlItem> map){
		NodeList childList=node.getChildNodes();
		XmlItem xmlValue=new XmlItem("10031");
		map.put( xmlValue.getName(),xmlValue);
		for(int i=0;i<childList.getLength();i++){
			Node item=childList.item(i);
			if(item.getNodeType()!=Node.ELEMENT_NODE)continue;
			Element itemNode=(Element)item;		
			String sName=item.getNodeName();
			if(sName.indexOf("outDevState")==0){//"outDevState0"
				int pos= TextParser.parseIntLenient(sName.substring("outDevState".length()), -1);
				if(pos>0){
					String sValue=bitsToString(itemNode);
					xmlValue.setChild(pos-1,sValue);
				}	 
				continue;
			}else{
				XmlItem xmlVal;
				if(sName.compareTo("outDCFanSpeed")==0)//直流风机
					xmlVal=new XmlItem("10032",itemNode.getTextContent());
				else if(sName.compareTo("outEEVval")==0)//电子膨胀
					xmlVal=new XmlItem("10033",itemNode.getTextContent());
				else if(sName.compareTo("outBackTempADVal")==0)//回气温度
					xmlVal=new XmlItem("10034",itemNode.getTextContent());
				else if(sName.compareTo("outBusbarVolADVal")==0)//母线电压
					xmlVal=new XmlItem("10035",itemNode.getTextContent());
				else if(sName.compareTo("IPMTemp")==0)//IPM模块
					xmlVal=new XmlItem("10036",itemNode.getTextContent());	
				else
					xmlVal=null;
				if(xmlVal!=null)
					map.put( xmlVal.getName(),xmlVal);
			}
		}
		return 0;
	}
	/**
	 * A child whose name has Temp starting at index 2 takes its slot from the single character at
	 * index 1: a digit d from 1 to 9 stores the text at slot d-1 of item 10043, and 0 or a
	 * non-digit is skipped. The six named children map to items 10037 to 10042. Returns 0.
	 */
	private static int parseDevStatus2(Node node,Map<String, XmlItem> map){
		NodeList childList=node.getChildNodes();
		XmlItem xmlItem=new XmlItem("10043");
		map.put(xmlItem.getName(), xmlItem);
		for(int i=0;i<childList.getLength();i++){
			Node item=childList.item(i);
			if(item.getNodeType()!=Node.ELEMENT_NODE)continue;
			Element itemNode=(Element)item;		
			String sName=item.getNodeName();
			XmlItem xmlVal=null;
			if(sName.indexOf("Temp")==2){//"*Temp0"
				int pos = TextParser.parseIntLenient(sName.substring(1, 2), -1);
				if(pos>0){
					xmlItem.setChild(pos-1,itemNode.getTextContent());
				}
				continue;
			}
			else{
				if(sName.compareTo("compressorRunFreq")==0)//压缩机运行频率
					xmlVal=new XmlItem("10037",itemNode.getTextContent());
				else if(sName.compareTo("setTargetFreq")==0)//压缩机目标频率
					xmlVal=new XmlItem("10038",itemNode.getTextContent());
				else if(sName.compareTo("compressorElec")==0)//压缩机运行电流
					xmlVal=new XmlItem("10039",itemNode.getTextContent());
				else if(sName.compareTo("outDevTotalRunElecVal")==0)//总运行电流
					xmlVal=new XmlItem("10040",itemNode.getTextContent());
				else if(sName.compareTo("outDevACVoltage")==0)//交流电压
					xmlVal=new XmlItem("10041",itemNode.getTextContent());
				else if(sName.compareTo("outDevWorkMode")==0)//机组工作状态
					xmlVal=new XmlItem("10042",itemNode.getTextContent());
				else
					xmlVal=null;
				if(xmlVal!=null)
					map.put(xmlVal.getName(), xmlVal);
			}
		}
		return 0;
	}
	/**
	 * Item 10044 takes setWindSpeed at slot 0 and inFanSpeed at slot 1. Items 10047, 10046 and
	 * 10045 take bit strings from the load, limit and fault children, but only from children that
	 * carry a bit0 attribute. Any name beginning with inFaultState3 fills fault slot 2. All four
	 * items are put before filling, so they exist even when no such children arrive. Returns 0.
	 */
	private static int parseDevStatus3(Node node,Map<String, XmlItem> map){
		NodeList childList=node.getChildNodes();

		XmlItem xmlItemFault=new XmlItem("10045");
		XmlItem xmlItemLImit=new XmlItem("10046");
		XmlItem xmlItemLoad=new XmlItem("10047");
		
		XmlItem xmlItemSpeed=new XmlItem("10044");
		map.put(xmlItemSpeed.getName(), xmlItemSpeed);
		map.put(xmlItemFault.getName(), xmlItemFault);
		map.put(xmlItemLImit.getName(), xmlItemLImit);
		map.put(xmlItemLoad.getName(), xmlItemLoad);
		for(int i=0;i<childList.getLength();i++){
			Node item=childList.item(i);
			if(item.getNodeType()!=Node.ELEMENT_NODE)continue;
			Element itemNode=(Element)item;		
			String sName=item.getNodeName();			
			if(sName.compareTo("setWindSpeed")==0){//设置风机档位
				xmlItemSpeed.setChild(0,itemNode.getTextContent());
			}
			else if(sName.compareTo("inFanSpeed")==0){//内机风扇挡位
				xmlItemSpeed.setChild(1,itemNode.getTextContent());
			}							
			else{
				if(itemNode.hasAttribute("bit0")){
					String sVal=bitsToString(itemNode);
				
					if(sName.compareTo("inLoadState1")==0)//压缩机负载状态1
						xmlItemLoad.setChild(0,sVal);
					else if(sName.compareTo("inLoadState2")==0)
						xmlItemLoad.setChild(1,sVal);
					else if(sName.compareTo("inLimFreqState1")==0)//压缩机限制频率状态1
						xmlItemLImit.setChild(0,sVal);
					else if(sName.compareTo("inLimFreqState2")==0)//压缩机限制频率状态2
						xmlItemLImit.setChild(1,sVal);
					else if(sName.compareTo("inFaultState1")==0)//压缩机故障状态
						xmlItemFault.setChild(0,sVal);
					else if(sName.compareTo("inFaultState2")==0)//风机故障状态
						xmlItemFault.setChild(1,sVal);
					else if(sName.indexOf("inFaultState3")==0)//保护模拟模块状态
						xmlItemFault.setChild(2,sVal);
				}
			}
		}
		return 0;
	}

}
