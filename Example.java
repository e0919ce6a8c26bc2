/*
 * Builds a SEQUENCE holding the INTEGER 42 and the UTF8String "hello", encodes it with AsnTool
 * into a byte array, decodes one value back from those bytes and prints its text form.
 */
import java.math.BigInteger;
import net.brirodor.asn.AsnValue;
import net.brirodor.asn.support.AsnTool;
import net.brirodor.asn.value.AsnInteger;
import net.brirodor.asn.value.AsnSequence;
import net.brirodor.asn.value.AsnUTF8String;

public class Example {
  public static void main(String[] args) throws Exception {
    AsnSequence sequence = new AsnSequence();
    sequence.add(new AsnInteger(BigInteger.valueOf(42)));
    sequence.add(new AsnUTF8String("hello"));
    byte[] ber = AsnTool.encode(sequence);
    AsnValue decoded = AsnTool.decodeOne(ber);
    System.out.print(AsnTool.toString(decoded));
  }
}
