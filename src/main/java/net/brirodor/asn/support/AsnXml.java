/*
 * Converts ASN value trees to and from an XML DOM that follows a schema bundled with the class.
 * Encoding runs through encodeValue, which picks an element name from the value's Java class,
 * recurses into containers via appendContainer, writes binary payloads through appendBinary and
 * finally records any non-universal tag as a class:number tag attribute. Decoding runs the other
 * way: decodeElement maps the element name back to a value class, addChildValues rebuilds
 * containers, decodeBinary turns Hex, Base64 or nested ASN children back into bytes, and the tag
 * attribute is reapplied. The four configuration fields only steer encoding, so they must be set
 * before asnToXml is called; xmlToAsn does not read them.
 */
package net.brirodor.asn.support;

import java.math.BigInteger;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;

import javax.xml.validation.Schema;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnIntegralNumberImpl;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnTagClass;
import net.brirodor.asn.AsnTagImpl;
import net.brirodor.asn.AsnTagNature;
import net.brirodor.asn.AsnTags;
import net.brirodor.asn.AsnValue;
import net.brirodor.asn.value.AsnBMPString;
import net.brirodor.asn.value.AsnBinaryValueBase;
import net.brirodor.asn.value.AsnBitString;
import net.brirodor.asn.value.AsnBoolean;
import net.brirodor.asn.value.AsnCharacterString;
import net.brirodor.asn.value.AsnContainerValueBase;
import net.brirodor.asn.value.AsnEmbeddedPdv;
import net.brirodor.asn.value.AsnEnumerated;
import net.brirodor.asn.value.AsnExternal;
import net.brirodor.asn.value.AsnGeneralString;
import net.brirodor.asn.value.AsnGeneralizedTime;
import net.brirodor.asn.value.AsnGraphicString;
import net.brirodor.asn.value.AsnIA5String;
import net.brirodor.asn.value.AsnInteger;
import net.brirodor.asn.value.AsnNull;
import net.brirodor.asn.value.AsnNumericString;
import net.brirodor.asn.value.AsnObjectDescriptor;
import net.brirodor.asn.value.AsnObjectIdentifier;
import net.brirodor.asn.value.AsnObjectValueBase;
import net.brirodor.asn.value.AsnOctetString;
import net.brirodor.asn.value.AsnPrintableString;
import net.brirodor.asn.value.AsnReal;
import net.brirodor.asn.value.AsnRelativeOID;
import net.brirodor.asn.value.AsnSequence;
import net.brirodor.asn.value.AsnSet;
import net.brirodor.asn.value.AsnStringValueBase;
import net.brirodor.asn.value.AsnTeletexString;
import net.brirodor.asn.value.AsnTimeValueBase;
import net.brirodor.asn.value.AsnUTCTime;
import net.brirodor.asn.value.AsnUTF8String;
import net.brirodor.asn.value.AsnUniversalString;
import net.brirodor.asn.value.AsnUnknownExtension;
import net.brirodor.asn.value.AsnUnknownStructure;
import net.brirodor.asn.value.AsnValueBase;
import net.brirodor.asn.value.AsnVideotexString;
import net.brirodor.asn.value.AsnVisibleString;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.Base64Tool;
import net.brirodor.util.DateTool;
import net.brirodor.util.FlagTool;
import net.brirodor.util.HexTool;
import net.brirodor.util.xml.XmlSchemaTool;
import net.brirodor.util.xml.XmlTool;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class AsnXml
{
	/**
	 * XSD Schema definition for {@link AsnXml}.
	 * 
	 * @return singleton {@code Schema} instance
	 */
	public static Schema getSchema()
	{
		return SchemaHolder.schema;
	}
	
	
	/**
	 * When true, appendBinary first tries to parse bit and octet string payloads as ASN and nests
	 * the result under an ASN element instead of writing text.
	 */
	private boolean parseSubStructures;
	/**
	 * When true, AsnUnknownExtension values are re-encoded as a guessed universal type (see
	 * guessValueType) rather than as an UNKNOWN element holding the raw bytes.
	 */
	private boolean guessUnknownPrimitiveTypes;
	/**
	 * Line length used to wrap binary text longer than 256 characters; 0, the default, disables
	 * wrapping.
	 */
	private int largeBinaryContentLineWrapLength;
	/**
	 * Optional; when set, each OID element gets an extra attribute with the formatter's output,
	 * and guessValueType only accepts an OID the formatter reports as known. When null, neither
	 * happens.
	 */
	private AsnOIDFormatter oidFormatter;
	
	public final boolean isParseSubStructures()
	{
		return this.parseSubStructures;
	}
	
	public final void setParseSubStructures(boolean value)
	{
		this.parseSubStructures = value;
	}

	public final boolean isGuessUnknownPrimitiveTypes()
	{
		return this.guessUnknownPrimitiveTypes;
	}

	public final void setGuessUnknownPrimitiveTypes(boolean value)
	{
		this.guessUnknownPrimitiveTypes = value;
	}

	public final int getLargeBinaryContentLineWrapLength()
	{
		return this.largeBinaryContentLineWrapLength;
	}

	public final void setLargeBinaryContentLineWrapLength(int length)
	{
			// A length of 0 turns wrapping off in appendBinary.
			this.largeBinaryContentLineWrapLength = ArgumentTool.nonNegativeValue(length);
	}

	public final AsnOIDFormatter getOIDFormatter()
	{
		return this.oidFormatter;
	}

	public final void setOIDFormatter(AsnOIDFormatter value)
	{
		this.oidFormatter = value;
	}
	
	/**
	 * Encodes {@link AsnValue} as an XML document.
	 * 
	 * @param value ASN value to encode
	 * 
	 * @return XML document or {@code null}
	 */
	public final Document asnToXml(AsnValue value)
	{
		if(value == null)
			return null;
		
		// The new document is bound to the class schema; encodeValue then appends the root element
		// directly to the Document node.
		Document document = XmlSchemaTool.newDocument(getSchema());
		
		encodeValue(value, document);
		
		return document;
	}
	
	/**
	 * Decodes XML document as an ASN value tree.
	 * 
	 * @param xmlDoc XML document to decode
	 * 
	 * @return ASN value or {@code null}
	 * 
	 * @throws AsnException if {@code xmlDoc} is not a valid ASN XML document
	 */
	public final AsnValue xmlToAsn(Document xmlDoc)
		throws AsnException
	{
		// A document with no root element yields null, since decodeElement returns null for a null
		// element.
		return xmlDoc == null ? null : decodeElement(xmlDoc.getDocumentElement());
	}

	
	/**
	 * The holder class is only initialised on the first getSchema call, so the schema is loaded
	 * lazily, and the JVM's class-initialisation rules make that load happen once even under
	 * concurrent calls.
	 */
	private static final class SchemaHolder
	{
		public static final Schema schema = XmlSchemaTool.loadValidClassSchema(AsnXml.class);
	}

	/**
	 * Placeholder tags for TAGGED/STRUCTURE and UNKNOWN elements; decodeElement always replaces
	 * them with the tag attribute via deriveTag and rejects such elements that lack one.
	 */
	private static final AsnTag PRIVATE_CONSTRUCTED_TAG = new AsnTagImpl(AsnTagClass.PRIVATE,
		AsnTagNature.CONSTRUCTED, 0);
	private static final AsnTag PRIVATE_PRIMITIVE_TAG = new AsnTagImpl(AsnTagClass.PRIVATE,
		AsnTagNature.PRIMITIVE, 0);
	
	
	/**
	 * These short class names form the prefix of the tag attribute, e.g. a context-specific tag
	 * number 3 is written as ctx:3; universal tags get no attribute at all.
	 */
	private static final String APPLICATION_CLASS_NAME = "app";
	private static final String CONTEXT_CLASS_NAME = "ctx";
	private static final String PRIVATE_CLASS_NAME = "priv";
	
	private static final String TAG_ATTRIBUTE = "tag";
	private static final String VALUE_ATTRIBUTE = "value";

	/**
	 * Name of the attribute holding oidFormatter output; decodeElement never reads it, so it does
	 * not affect decoding.
	 */
	private static final String OID_FORMAT_ATTRIBUTE = "zzz";
	
	private static final String ASN_ELEMENT = "ASN";
	private static final String BINARY_ELEMENT = "Binary";
	private static final String HEX_ELEMENT = "Hex";
	private static final String BASE64_ELEMENT = "Base64";
	
	private static final String BOOLEAN_ELEMENT = "BOOLEAN";
	private static final String INTEGER_ELEMENT = "INTEGER";
	private static final String BITSTRING_ELEMENT = "BITSTRING";
	private static final String OCTETSTRING_ELEMENT = "OCTETSTRING";
	private static final String NULL_ELEMENT = "NULL";
	private static final String OID_ELEMENT = "OID";
	private static final String OBJECTDESCR_ELEMENT = "OBJECTDESCR";
	private static final String EXTERNAL_ELEMENT = "EXTERNAL";
	private static final String REAL_ELEMENT = "REAL";
	private static final String ENUMERATED_ELEMENT = "ENUMERATED";
	private static final String EMBEDDEDPDV_ELEMENT = "EMBEDDEDPDV";
	private static final String UTF8STRING_ELEMENT = "UTF8String";
	private static final String RELATIVE_OID_ELEMENT = "RelativeOID";
	private static final String SEQUENCE_ELEMENT = "SEQUENCE";
	private static final String SET_ELEMENT = "SET";
	private static final String NUMERIC_STRING_ELEMENT = "NumericString";
	private static final String PRINTABLE_STRING_ELEMENT = "PrintableString";
	private static final String TELETEX_STRING_ELEMENT = "TeletexString";
	private static final String VIDEOTEX_STRING_ELEMENT = "VideotexString";
	private static final String IA5_STRING_ELEMENT = "IA5String";
	private static final String UTC_TIME_ELEMENT = "UTCTime";
	private static final String GENERALIZED_TIME_ELEMENT = "GeneralizedTime";
	private static final String GRAPHIC_STRING_ELEMENT = "GraphicString";
	private static final String VISIBLE_STRING_ELEMENT = "VisibleString";
	private static final String GENERAL_STRING_ELEMENT = "GeneralString";
	private static final String UNIVERSAL_STRING_ELEMENT = "UniversalString";
	private static final String CHARACTER_STRING_ELEMENT = "CharacterString";
	private static final String BMP_STRING_ELEMENT = "BMPString";
	private static final String TAGGED_ELEMENT = "TAGGED";
	private static final String STRUCTURE_ELEMENT = "STRUCTURE";
	private static final String UNKNOWN_ELEMENT = "UNKNOWN";
	
	/**
	 * Converts tagged value Java class instance into an equivalent XML element.
	 * 
	 * @param value value to encode
	 * @param node parent node of the created XML element
	 * 
	 * @return created XML element or {@code null} if {@code value} is {@code null}
	 */
	private Element encodeValue(AsnValue value, Node node)
	{
		if(value == null)
			return null;
		
		Element element;
		
		// Each branch creates one element under node and leaves it in element, which the tag
		// handling after the chain annotates; a class not listed here is rejected with
		// IllegalArgumentException.
		if(value instanceof AsnBoolean)
			element = appendValueElement(node, BOOLEAN_ELEMENT, ((AsnBoolean)value).getValue().toString());
		else if(value instanceof AsnInteger)
			element = appendValueElement(node, INTEGER_ELEMENT, ((AsnInteger)value).getValue().toString());
		else if(value instanceof AsnBitString)
		{
			element = appendElement(node, BITSTRING_ELEMENT);
			
			AsnBitString bitString = (AsnBitString)value;
			
			// An empty bit string gets no child element, which decodeElement reads back as new
			// AsnBitString(); passing the bit string lets appendBinary use its valid bit count
			// rather than the byte length.
			if(!bitString.getContent().isEmpty())
				appendBinary(bitString.getBits(), bitString, element);
		}
		else if(value instanceof AsnOctetString)
		{
			element = appendElement(node, OCTETSTRING_ELEMENT);
			
			AsnOctetString octetString = (AsnOctetString)value;
			
			// Likewise an empty octet string gets no child, which decodes to new AsnOctetString().
			if(!octetString.getContent().isEmpty())
				appendBinary(octetString.getBytes(), null, element);
		}
		else if(value instanceof AsnNull)
			element = appendElement(node, NULL_ELEMENT);
		else if(value instanceof AsnObjectIdentifier)
		{
			AsnObjectIdentifier oid = (AsnObjectIdentifier)value;
			
			element = appendValueElement(node, OID_ELEMENT, oid.toString());
			
			if(oidFormatter != null)
				element.setAttribute(OID_FORMAT_ATTRIBUTE, oidFormatter.format(oid));
		}
		else if(value instanceof AsnObjectDescriptor)
			element = appendText(node, OBJECTDESCR_ELEMENT, ((AsnObjectDescriptor)value).getValue());
		else if(value instanceof AsnExternal)
			element = appendContainer(node, EXTERNAL_ELEMENT, (AsnExternal)value);
		else if(value instanceof AsnReal)
			element = appendValueElement(node, REAL_ELEMENT, ((AsnReal)value).getValue().toString());
		else if(value instanceof AsnEnumerated)
			element = appendValueElement(node, ENUMERATED_ELEMENT, ((AsnEnumerated)value).getValue().toString());
		else if(value instanceof AsnEmbeddedPdv)
			element = appendContainer(node, EMBEDDEDPDV_ELEMENT, (AsnEmbeddedPdv)value);
		else if(value instanceof AsnUTF8String)
			element = appendText(node, UTF8STRING_ELEMENT, ((AsnUTF8String)value).getValue());
		else if(value instanceof AsnRelativeOID)
			element = appendValueElement(node, RELATIVE_OID_ELEMENT, ((AsnRelativeOID)value).toString());
		else if(value instanceof AsnSequence)
			element = appendContainer(node, SEQUENCE_ELEMENT, (AsnSequence)value);
		else if(value instanceof AsnSet)
			element = appendContainer(node, SET_ELEMENT, (AsnSet)value);
		else if(value instanceof AsnNumericString)
			element = appendText(node, NUMERIC_STRING_ELEMENT, ((AsnNumericString)value).getValue());
		else if(value instanceof AsnPrintableString)
			element = appendText(node, PRINTABLE_STRING_ELEMENT, ((AsnPrintableString)value).getValue());
		else if(value instanceof AsnTeletexString)
			element = appendText(node, TELETEX_STRING_ELEMENT, ((AsnTeletexString)value).getValue());
		else if(value instanceof AsnVideotexString)
			element = appendText(node, VIDEOTEX_STRING_ELEMENT, ((AsnVideotexString)value).getValue());
		else if(value instanceof AsnIA5String)
			element = appendText(node, IA5_STRING_ELEMENT, ((AsnIA5String)value).getValue());
		else if(value instanceof AsnUTCTime)
			element = appendTime(node, UTC_TIME_ELEMENT, (AsnUTCTime)value);
		else if(value instanceof AsnGeneralizedTime)
			element = appendTime(node, GENERALIZED_TIME_ELEMENT, (AsnGeneralizedTime)value);
		else if(value instanceof AsnGraphicString)
			element = appendText(node, GRAPHIC_STRING_ELEMENT, ((AsnGraphicString)value).getValue());
		else if(value instanceof AsnVisibleString)
			element = appendText(node, VISIBLE_STRING_ELEMENT, ((AsnVisibleString)value).getValue());
		else if(value instanceof AsnGeneralString)
			element = appendText(node, GENERAL_STRING_ELEMENT, ((AsnGeneralString)value).getValue());
		else if(value instanceof AsnUniversalString)
			element = appendText(node, UNIVERSAL_STRING_ELEMENT, ((AsnUniversalString)value).getValue());
		else if(value instanceof AsnCharacterString)
			element = appendContainer(node, CHARACTER_STRING_ELEMENT, (AsnCharacterString)value);
		else if(value instanceof AsnBMPString)
			element = appendText(node, BMP_STRING_ELEMENT, ((AsnBMPString)value).getValue());
		else if(value instanceof AsnUnknownStructure)
		{
			AsnUnknownStructure unknownStruct = (AsnUnknownStructure)value;
			
			// A structure holding exactly one value is written as TAGGED, any other size as
			// STRUCTURE; decodeElement treats both names the same way.
			element = unknownStruct.size() == 1 ? appendContainer(node, TAGGED_ELEMENT, unknownStruct) :
				appendContainer(node, STRUCTURE_ELEMENT, unknownStruct);
		}
		else if(value instanceof AsnUnknownExtension)
		{
			byte[] bytes = ((AsnUnknownExtension)value).getBytes();
			
			AsnValue actualValue = null;
			
			// Guessing only runs when enabled; empty content is taken as NULL without probing, and
			// a failed guess (null) falls back to an UNKNOWN element carrying the raw bytes.
			if(guessUnknownPrimitiveTypes)
			{
				if(bytes.length == 0)
					actualValue = new AsnNull(); 
				else
					actualValue = guessValueType(value);
			}
			
			// The guessed value is encoded by a recursive call, and the tag handling below still
			// reads the original value's tag, so the guessed element keeps the extension's class
			// and number.
			if(actualValue != null)
				element = encodeValue(actualValue, node);
			else
			{
				element = appendElement(node, UNKNOWN_ELEMENT);
				appendBinary(bytes, null, element);
			}
		}
		else
			throw new IllegalArgumentException("unsupported ASN class: " + value.getClass().getName());
		
		// Only tag class and number are written; on decoding, deriveTag builds the new tag from
		// the decoded value's own tag.
		AsnTag tag = value.getTag();
		String tagClassName;
		
		switch(tag.getTagClass())
		{
		case UNIVERSAL:
			tagClassName = null;
			break;
		case APPLICATION:
			tagClassName = APPLICATION_CLASS_NAME;
			break;
		case CONTEXT_SPECIFIC:
			tagClassName = CONTEXT_CLASS_NAME;
			break;
		case PRIVATE:
			tagClassName = PRIVATE_CLASS_NAME;
			break;
		default:
			throw new IllegalArgumentException("unsupported tag class: " + tag.getTagClass());
		}
		
		// For example an APPLICATION tag with number 5 becomes tag="app:5".
		if(tagClassName != null)
			element.setAttribute(TAG_ATTRIBUTE, tagClassName + ":" + tag.getTagNumber().getValue().toString());
		
		return element;
	}
	
	/*
	 * Determines ASN value type by probing a fixed list of candidate types.
	 */
	private AsnValue guessValueType(AsnValue value)
	{
		// The unknown value is re-encoded so each candidate type can be decoded from the same
		// complete byte sequence; if that encoding fails there is nothing to probe.
		byte[] bytes;
		try
		{
			bytes = AsnTool.encode(value);
		}
		catch (AsnException e)
		{
			return null;
		}
		
		AsnValue bestMatch = null;
		
		// Candidates are tried in this order: the two time types, the restricted string types,
		// UTF8String, OID, BIT STRING, INTEGER and OCTET STRING. A probe counts only when it
		// decodes, is valid and re-encodes to exactly the same bytes.
		for(AsnTag tagToTry: new AsnTag[] { AsnTags.UTC_TIME, AsnTags.GENERALIZED_TIME, AsnTags.NUMERIC_STRING,
				AsnTags.PRINTABLE_STRING, AsnTags.IA5_STRING, AsnTags.UTF8_STRING, AsnTags.OBJECT_IDENTIFIER,
				AsnTags.BIT_STRING, AsnTags.INTEGER, AsnTags.OCTET_STRING})
		{
			try
			{
				// The previous candidate is kept so a rejected probe can restore it.
				AsnValue bestMatchPrev = bestMatch;
				
				bestMatch = AsnTool.decodeAs(bytes, tagToTry);
				byte[] bytesCheck = bestMatch.isValid() ? AsnTool.encode(bestMatch) : null;
				
				if(bytesCheck != null && Arrays.equals(bytes, bytesCheck))
				{
					int tagCode = bestMatch.getType().getRootType().getTag().getTagNumber().getValueAsInt();
					
					// Within this switch, return accepts the candidate at once, continue moves to
					// the next tag while leaving the new decode in bestMatch, and break falls
					// through to the restore after the switch, discarding this probe.
					switch(tagCode)
					{
					case 2: // INTEGER
					case 12: // UTF8String
					case 18: // NumericString
					case 19: // PrintableString
					case 22: // IA5String
					case 23: // UTCTime
					case 24: // GeneralizedTime
						// Values without content are discarded for all of these types.
						if(!((AsnObjectValueBase)bestMatch).hasValue())
							break;
						
						// A time value that round-trips is accepted immediately, ahead of every
						// later candidate.
						if(tagCode == 23 || tagCode == 24)
							return bestMatch;
						
						// An INTEGER is kept but not returned, so the later OCTET STRING probe can
						// still replace it.
						if(tagCode == 2)
							continue; // kept as candidate, later types are still probed
						
						// Empty strings are discarded; a non-empty string of one of the four
						// string types is returned at once.
						if(((AsnStringValueBase)bestMatch).getValue().length() == 0)
							break;
						
						return bestMatch;
					case 6: // OBJECT IDENTIFIER
						AsnObjectIdentifier oid = (AsnObjectIdentifier)bestMatch;
						
						// The OID is returned only with level greater than 3 and when oidFormatter
						// knows it; otherwise continue leaves it in bestMatch, where a later
						// round-tripping candidate can replace it.
						if(oid.getLevel() > 3 && oidFormatter != null && oidFormatter.isKnown(oid)) // filters out too short integers that parsable as OID -- a likely source of false positives
							return bestMatch;
						
						continue;
					case 3: // BIT STRING
					case 4: // OCTET STRING
						AsnBinaryValueBase binaryValue = (AsnBinaryValueBase)bestMatch;
						// The valid bit count, not the byte length, drives the checks below; an
						// empty payload restores the previous candidate.
						int bitCount = (int)binaryValue.getValidBitCount();
						
						if(bitCount == 0)
							bestMatch = bestMatchPrev;
						else if(tagCode == 3)
						{
							// A BIT STRING is returned at once when bit 0x80 of its first byte is
							// set; otherwise the previous candidate is restored, and the
							// nested-ASN check below still runs on the bit string's bytes if that
							// candidate is non-null.
							if(FlagTool.isSet(binaryValue.getBytes()[0], 0x80))
								return bestMatch; // filter out hugely false positives
							else
								bestMatch = bestMatchPrev;
						}
						
						if(bestMatch != null)
						{
							AsnValue binaryFormat = null;
							try
							{
								// If the payload itself parses as one ASN value, the current
								// bestMatch is returned.
								binaryFormat = AsnTool.decodeOne(binaryValue.getBytes());
							}
							catch(AsnException dontCare)
							{
							}
							
							if(binaryFormat == null)
							{
								// For payloads that do not parse as ASN, an OCTET STRING of 128,
								// 160, 256, 384 or 512 bits (16, 20, 32, 48 or 64 bytes) is
								// returned; anything else restores the previous candidate if there
								// is one and moves on, and since OCTET STRING is probed last, an
								// octet string with no earlier candidate ends up as the result.
								boolean likelyKey = bitCount == 128 || bitCount == 160 || bitCount == 256||
									bitCount == 384 || bitCount == 512;
								
								if(tagCode == 3 || !likelyKey)
								{
									if(bestMatchPrev != null)
										bestMatch = bestMatchPrev;
									continue;
								}
							}
							
							return bestMatch;
						}
						break;
					default:
						continue;
					}
				}
				
				// Reached after a break or a failed round-trip check; this probe is discarded.
				bestMatch = bestMatchPrev;
			}
			catch(AsnException | RuntimeException dontCare)
			{
			}
		}
		
		// The result is whatever candidate is left in bestMatch, or null when none survived, which
		// makes encodeValue write an UNKNOWN element.
		return bestMatch;
	}

	/**
	 * Children are encoded in iteration order, so XML child order mirrors the container and
	 * addChildValues rebuilds it in the same order.
	 */
	private Element appendContainer(Node node, String elementName, AsnContainerValueBase container)
	{
		Element containerElement = appendElement(node, elementName);
		
		for(AsnValue value: container)
			encodeValue(value, containerElement);
		
		return containerElement;
	}

	private Element appendText(Node node, String elementName, String content)
	{
		// node is the Document itself only when writing the root element; otherwise its owner
		// document creates the text node.
		Document document = (node instanceof Document) ? (Document)node: node.getOwnerDocument();
		
		Element element = appendElement(node, elementName);
		
		element.appendChild(document.createTextNode(content));
		
		return element;
	}

	private Element appendTime(Node node, String elementName, AsnTimeValueBase dateTime)
	{
		StringBuilder formattedDate = new StringBuilder(DateTool.format("yyyy-MM-dd'T'HH:mm:ss.SSSZ",
			dateTime.getValue()));
		
		// The Z pattern writes a four-digit offset such as +0100; inserting a colon two characters
		// before the end turns it into +01:00.
		formattedDate.insert(formattedDate.length() - 2, ":");
		
		return appendValueElement(node, elementName, formattedDate.toString());
	}
	
	private Element appendElement(Node node, String elementName)
	{
		return appendValueElement(node, elementName, null);
	}
	
	/**
	 * With a null attributeValue no value attribute is written, which appendElement relies on for
	 * elements that carry no value.
	 */
	private Element appendValueElement(Node node, String elementName, String attributeValue)
	{
		
		Document document = (node instanceof Document) ? (Document)node: node.getOwnerDocument();
		
		Element element = document.createElement(elementName);
		
		if(attributeValue != null)
			element.setAttribute(VALUE_ATTRIBUTE, attributeValue);
		
		node.appendChild(element);
		
		return element;
	}
	
	/*
	 * Writes binary content as a nested ASN element (if sub-structures are parsed) or as
	 * Binary (short bit strings), Hex (up to 256 bits) or Base64 text.
	 */
	private void appendBinary(byte[] content, AsnBitString sourceValue, Node node)
	{
		// Bit strings report their valid bit count, so unused trailing bits are excluded; other
		// content counts 8 bits per byte, and null content counts as 0.
		int bitCount = 0;
		
		if(sourceValue != null)
			bitCount = (int)sourceValue.getValidBitCount();
		else if(content != null)
			bitCount = 8 * content.length;
		
		// Zero bits produce an empty Hex element with no text.
		if(bitCount == 0)
			appendElement(node, HEX_ELEMENT);
		else
		{
			Element element = null;
			
			// Only a successful parse creates the ASN element; on AsnException element stays null
			// and one of the text forms below is used.
			if(parseSubStructures)
			{
				try
				{
					AsnValue asnValue = AsnTool.decodeOne(content);
					
					element = appendElement(node, ASN_ELEMENT);
					encodeValue(asnValue, element);
				}
				catch(AsnException dontCare)
				{
				}
			}
			
			if(element == null)
			{
				String elementLabel, text;
				
				// Thresholds: a bit string of up to 16 bits uses the Binary form; other content up
				// to 256 bits (32 bytes, 64 hex digits) uses Hex; longer content uses Base64.
				if(sourceValue != null && bitCount <= 16)
				{
					elementLabel = BINARY_ELEMENT;
					text = sourceValue.formatBinary();
				}
				else if(bitCount <= 256)
				{
					elementLabel = HEX_ELEMENT;
					text = HexTool.encode(content);
				}
				else
				{
					elementLabel = BASE64_ELEMENT;
					text = Base64Tool.encodeString(content);
				}
				
				// Hex output here is at most 64 characters, so it is never wrapped; Base64 of n
				// bytes has 4*ceil(n/3) characters, so Base64 text wraps from 193 bytes up. The
				// added leading and trailing newlines put the block on its own lines.
				if(largeBinaryContentLineWrapLength > 0 && text.length() > 256)
					text = "\n" + Base64Tool.wrap(text, largeBinaryContentLineWrapLength, "\n") + "\n";
				
				element = appendText(node, elementLabel, text);
			}
				
			node.appendChild(element);
		}
	}
	
	/**
	 * Converts XML {@code Element} into an ASN value with the same identity and attributes.
	 * 
	 * @param parent element to decode or {@code null}
	 * 
	 * @return decoded value or {@code null} if {@code parent} is {@code null}
	 * 
	 * @throws AsnException if {@code parent} does not contain a valid ASN structure
	 * @throws IllegalArgumentException if {@code parent} contains unsupported or malformed elements
	 */
	private AsnValue decodeElement(Element parent)
		throws AsnException
	{
		if(parent == null)
			return null;
		
		AsnValueBase value;
		boolean tagged = false;
		
		// The element name selects the value class, so these names must match the constants
		// encodeValue writes exactly.
		switch(parent.getTagName())
		{
		case BOOLEAN_ELEMENT:
			// Boolean.valueOf yields false for any text other than true (ignoring case), including
			// an empty string from a missing attribute.
			value = new AsnBoolean(Boolean.valueOf(parent.getAttribute(VALUE_ATTRIBUTE)));
			break;
		case INTEGER_ELEMENT:
			// A missing value attribute reads as an empty string, which BigInteger rejects with
			// NumberFormatException; the same holds for REAL and ENUMERATED.
			value = new AsnInteger(new BigInteger(parent.getAttribute(VALUE_ATTRIBUTE)));
			break;
		case BITSTRING_ELEMENT:
			Element child = XmlTool.getFirstChildElement(parent);
			
			if(child != null)
			{
				// A Binary child is parsed from its text by the AsnBitString string constructor;
				// Hex, Base64 or ASN children go through decodeBinary.
				if(BINARY_ELEMENT.equals(child.getTagName()))
					value = new AsnBitString(child.getTextContent());
				else
					value = new AsnBitString(decodeBinary(child));
			}
			else
				value = new AsnBitString();
			break;
		case OCTETSTRING_ELEMENT:
			// Without a child decodeBinary returns null, giving an empty octet string.
			byte[] bytes = decodeBinary(XmlTool.getFirstChildElement(parent));
			
			value = bytes != null ?
				new AsnOctetString(bytes)
				: new AsnOctetString();
			break;
		case NULL_ELEMENT:
			value = new AsnNull();
			break;
		case OID_ELEMENT:
			value = new AsnObjectIdentifier(parent.getAttribute(VALUE_ATTRIBUTE));
			break;
		case OBJECTDESCR_ELEMENT:
			value =  new AsnObjectDescriptor(parent.getTextContent());
			break;
		case EXTERNAL_ELEMENT:
			value = addChildValues(parent, new AsnExternal());
			break;
		case REAL_ELEMENT:
			value = new AsnReal(Double.valueOf(parent.getAttribute(VALUE_ATTRIBUTE)));
			break;
		case ENUMERATED_ELEMENT:
			value = new AsnEnumerated(new BigInteger(parent.getAttribute(VALUE_ATTRIBUTE)));
			break;
		case EMBEDDEDPDV_ELEMENT:
			value = addChildValues(parent, new AsnEmbeddedPdv());
			break;
		case UTF8STRING_ELEMENT:
			value = new AsnUTF8String(parent.getTextContent());
			break;
		case RELATIVE_OID_ELEMENT:
			String valueAttr = parent.getAttribute(VALUE_ATTRIBUTE);
			// The attribute written from toString has its first character dropped before parsing,
			// so the encoding and decoding forms must stay in step.
			value = new AsnRelativeOID(valueAttr.substring(1));
			break;
		case SEQUENCE_ELEMENT:
			value = addChildValues(parent, new AsnSequence());
			break;
		case SET_ELEMENT:
			value = addChildValues(parent, new AsnSet());
			break;
		case NUMERIC_STRING_ELEMENT:
			value = new AsnNumericString(parent.getTextContent());
			break;
		case PRINTABLE_STRING_ELEMENT:
			value = new AsnPrintableString(parent.getTextContent());
			break;
		case TELETEX_STRING_ELEMENT:
			value = new AsnTeletexString(parent.getTextContent());
			break;
		case VIDEOTEX_STRING_ELEMENT:
			value = new AsnVideotexString(parent.getTextContent());
			break;
		case IA5_STRING_ELEMENT:
			value = new AsnIA5String(parent.getTextContent());
			break;
		case UTC_TIME_ELEMENT:
			value = new AsnUTCTime(parseDate(parent.getAttribute(VALUE_ATTRIBUTE)));
			break;
		case GENERALIZED_TIME_ELEMENT:
			value = new AsnGeneralizedTime(parseDate(parent.getAttribute(VALUE_ATTRIBUTE)));
			break;
		case GRAPHIC_STRING_ELEMENT:
			value = new AsnGraphicString(parent.getTextContent());
			break;
		case VISIBLE_STRING_ELEMENT:
			value = new AsnVisibleString(parent.getTextContent());
			break;
		case GENERAL_STRING_ELEMENT:
			value = new AsnGeneralString(parent.getTextContent());
			break;
		case UNIVERSAL_STRING_ELEMENT:
			value = new AsnUniversalString(parent.getTextContent());
			break;
		case CHARACTER_STRING_ELEMENT:
			value = addChildValues(parent, new AsnCharacterString()); 
			break;
		case BMP_STRING_ELEMENT:
			value = new AsnBMPString(parent.getTextContent());
			break;
		case TAGGED_ELEMENT:
		case STRUCTURE_ELEMENT:
			// Both names decode to an unknown structure with the placeholder private constructed
			// tag, which the tag attribute below replaces; tagged marks that attribute as
			// required.
			value = addChildValues(parent, new AsnUnknownStructure(PRIVATE_CONSTRUCTED_TAG));
			tagged = true;
			break;
		case UNKNOWN_ELEMENT:
			AsnUnknownExtension unknownVal = new AsnUnknownExtension(PRIVATE_PRIMITIVE_TAG);
			// With no child element the content is set to null.
			unknownVal.setContent(decodeBinary(XmlTool.getFirstChildElement(parent)));
			value = unknownVal;
			tagged = true;
			break;
		default:
			throw new IllegalArgumentException("unsupported ASN tag: " + parent.getTagName());
		}
		
		// Universal values carry no attribute and keep the default tag of their class.
		Attr tagAtt = parent.getAttributeNode(TAG_ATTRIBUTE);
		
		if(tagAtt != null)
		{
			// The attribute is split on ':' into class name and number, e.g. ctx:3 gives
			// CONTEXT_SPECIFIC and 3; a value without ':' fails with
			// ArrayIndexOutOfBoundsException when classTagStr[1] is read.
			String[] classTagStr = tagAtt.getValue().split(":");
			AsnTagClass tagClass;
			
			switch(classTagStr[0])
			{
			case APPLICATION_CLASS_NAME:
				tagClass = AsnTagClass.APPLICATION;
				break;
			case CONTEXT_CLASS_NAME:
				tagClass = AsnTagClass.CONTEXT_SPECIFIC;
				break;
			case PRIVATE_CLASS_NAME:
				tagClass = AsnTagClass.PRIVATE;
				break;
			default:
				throw new IllegalArgumentException("unsupported tag class: " + classTagStr[0]);
			}
			
			AsnIntegralNumberImpl tagNum = new AsnIntegralNumberImpl(new BigInteger(classTagStr[1]));
			
			// deriveTag starts from the value's own tag and substitutes the parsed class and
			// number.
			value.setTag(value.getTag().deriveTag(tagClass, tagNum));
		}
		else if(tagged)
			throw new IllegalArgumentException("missing tag attribute: " + parent.getTagName());

		return value;
	}

	private byte[] decodeBinary(Element parent)
		throws AsnException
	{
		byte[] bytes;
		
		// A null element yields null bytes, which callers treat as empty content.
		if(parent == null)
			bytes = null;
		else
		{
			switch(parent.getTagName())
			{
			case ASN_ELEMENT:
				// A nested ASN element is rebuilt as a value and re-encoded, reversing what
				// parseSubStructures does on the encoding side.
				bytes = AsnTool.encode(decodeElement(XmlTool.getFirstChildElement(parent)));
				break;
			case HEX_ELEMENT:
				// Whitespace is stripped first so wrapped or indented hex text decodes.
				bytes = HexTool.decode(parent.getTextContent().replaceAll("[ \r\n\t]", ""));
				break;
			case BASE64_ELEMENT:
				bytes = Base64Tool.decodeString(parent.getTextContent());
				break;
			default:
				throw new IllegalArgumentException("unsupported binary tag: " + parent.getTagName());
			}
		}

		return bytes;
	}
	
	/*
	 * Helper for {@link #decodeElement(Element)} adding children to Java class instance.
	 */
	private <T extends AsnContainerValueBase> T addChildValues(Element parent, T container)
			throws AsnException
	{
		// Only element children are visited, so whitespace text between elements is ignored.
		for(Element child = XmlTool.getFirstChildElement(parent); child != null;
				child = XmlTool.getNextSiblingElement(child))
		{
			AsnValue value = decodeElement(child);
			
			if(value != null)
				container.add(value);
		}
		
		return container;
	}
	
	private static Date parseDate(String dateString)
	{
		try
		{
			// Candidate patterns range from full timestamps with a numeric offset or literal Z,
			// through forms without zone, milliseconds or seconds, down to a bare date.
			return DateTool.parseLax(dateString, new String[] { "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
				"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ssZ",
				"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mmZ",
				"yyyy-MM-dd'T'HH:mm'Z'", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd" });
		}
		catch (ParseException e)
		{
			// A parse failure is rethrown as IllegalArgumentException, the same unchecked type
			// used for other malformed elements.
			throw new IllegalArgumentException("invalid XML date", e);
		}
	}
	


}
