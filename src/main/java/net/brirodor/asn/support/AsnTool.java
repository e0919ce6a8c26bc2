/*
 * Offers static helpers that encode a value to BER bytes, decode bytes into values, and render
 * bytes as a text trace. Decoding runs a BER decoder over an in-memory stream and reads PDUs until
 * no data remains. A structure-builder listener collects the decoded values, and an optional extra
 * listener sees the same decoding. decodeOne and decodeAs are built on decodeMany. toString passes
 * a configured tracer to decodeMany as that extra listener, then reads back the text the tracer
 * wrote to a byte buffer.
 */
package net.brirodor.asn.support;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnValue;
import net.brirodor.asn.codec.AsnDecodingContextInfo;
import net.brirodor.asn.codec.AsnValueFactory;
import net.brirodor.asn.codec.AsnValueFactoryBase;
import net.brirodor.asn.codec.ber.AsnBerDecoderImpl;
import net.brirodor.asn.codec.ber.AsnBerDecodingContext;
import net.brirodor.asn.codec.ber.AsnBerDecodingListener;
import net.brirodor.asn.codec.ber.AsnBerEncoderImpl;
import net.brirodor.asn.codec.ber.AsnBerStructureBuilder;
import net.brirodor.asn.value.AsnValueBase;
import net.brirodor.util.ReadOnlyList;
import net.brirodor.util.StreamTool;

public final class AsnTool {

  private AsnTool() {
    super();
  }

  public static byte[] encode(AsnValue pAsnValue) throws AsnException {
    return new AsnBerEncoderImpl().encode(pAsnValue);
  }

  public static ReadOnlyList<AsnValue> decodeMany(byte[] pAsnBytes) throws AsnException {
    return decodeMany(pAsnBytes, null);
  }

  public static ReadOnlyList<AsnValue> decodeMany(byte[] pAsnBytes, AsnValueFactory pAsnValueFactory) throws AsnException {
    return decodeMany(pAsnBytes, pAsnValueFactory, null);
  }

  public static ReadOnlyList<AsnValue> decodeMany(byte[] pAsnBytes, AsnValueFactory pAsnValueFactory, AsnBerDecodingListener pDecodingListener)
      throws AsnException {
    // A null factory selects the decoder's no-argument constructor instead of passing the null on.
    final AsnBerDecoderImpl berDecoder = pAsnValueFactory == null ? new AsnBerDecoderImpl() : new AsnBerDecoderImpl(pAsnValueFactory);
    final AsnBerStructureBuilder structureBuilder = new AsnBerStructureBuilder();
    try {
      AsnBerDecodingContext ctx = berDecoder.createBerContext(new ByteArrayInputStream(pAsnBytes));
      // The structure builder is always registered; the caller's listener is added only when it is
      // non-null.
      ctx.addDecodingListener(structureBuilder);
      if (pDecodingListener != null) {
        ctx.addDecodingListener(pDecodingListener);
      }
      // Reads one PDU per pass, so bytes holding several concatenated PDUs produce one list entry
      // for each.
      while (berDecoder.hasMoreDataAvailable(ctx))
        berDecoder.readNextPDU(ctx);
    }
    catch (IOException e) {
      // The stream is a byte array, yet the checked IOException must still be caught, so it is
      // rethrown as an AsnException.
      throw new AsnException("unexpected memory IO error", e);
    }
    return structureBuilder.getDecodedPDUs();
  }

  public static AsnValue decodeOne(byte[] pAsnBytes) throws AsnException {
    return decodeOne(pAsnBytes, null);
  }

  public static AsnValue decodeOne(byte[] pAsnBytes, AsnValueFactory pAsnValueFactory) throws AsnException {
    ReadOnlyList<AsnValue> pdus = decodeMany(pAsnBytes, pAsnValueFactory);
    // Returns only the first decoded PDU, null when none was decoded; any later PDUs are dropped.
    return pdus.size() > 0 ? pdus.get(0) : null;
  }

  /**
   * The anonymous factory swaps in pduTag only for the top-level value, so its object is created
   * as if it had that tag. Nested values keep their own tags.
   */
  public static AsnValue decodeAs(byte[] pAsnBytes, final AsnTag pduTag) throws AsnException {
    AsnValueFactory factory = new AsnValueFactoryBase() {

      @Override
      protected AsnValueBase createValueForTag(AsnDecodingContextInfo pContext, AsnTag pTag) throws AsnException {
        if (pContext.isPDU()) {
          return super.createValueForTag(pContext, pduTag);
        }
        else {
          return super.createValueForTag(pContext, pTag);
        }
      }
    };
    return decodeOne(pAsnBytes, factory);
  }

  public static String toString(AsnValue pAsnValue) throws AsnException {
    // Defaults to the detailed layout, which shows offsets and lengths.
    return toString(pAsnValue, false);
  }

  public static String toString(AsnValue pAsnValue, boolean pCompact) throws AsnException {
    // The value is encoded first, so the trace shows the bytes it produces rather than the object
    // itself.
    byte[] data = new AsnBerEncoderImpl().encode(pAsnValue);
    return toString(data, pCompact, null);
  }

  public static String toString(byte[] pAsnBytes) throws AsnException {
    return toString(pAsnBytes, false, null);
  }

  public static String toString(byte[] pAsnBytes, boolean pCompact, AsnOIDFormatter pOidFormatter) throws AsnException {
    // Compact mode only hides offsets and lengths; every other tracer setting below is the same in
    // both modes.
    boolean doDetail = !pCompact;

    ByteArrayOutputStream os = new ByteArrayOutputStream();
    AsnBerDecodingTracer tracer = new AsnBerDecodingTracer(os);
    tracer.setIndentDepth(2);
    tracer.setShowIndex(false);
    tracer.setShowOffset(doDetail);
    tracer.setShowBraces(true);
    tracer.setShowContext(false);
    tracer.setShowLength(doDetail);
    tracer.setShowSeparator(true);
    tracer.setShowTags(true);
    tracer.setShowType(true);
    tracer.setCombineTagAndType(true);
    tracer.setShowName(false);
    tracer.setShowClass(false);
    tracer.setShowValue(true);
    // When no formatter is given, the tracer keeps whatever OID formatter it already has.
    if (pOidFormatter != null)
    {
      tracer.setOIDFormatter(pOidFormatter);
    }
    // The decoded values are discarded; only the text the tracer writes to the byte buffer is
    // used.
    decodeMany(pAsnBytes, null, tracer);
    byte[] bytes = os.toByteArray();

    try {
      return StreamTool.readIntoString(new ByteArrayInputStream(bytes));
    }
    catch (IOException e) {
      throw new AsnException("unexpected memory IO error", e);
    }
  }

}
