package net.brirodor.asn.codec.ber;

import java.util.ArrayDeque;
import java.util.Deque;

import net.brirodor.asn.AsnTags;
import net.brirodor.asn.AsnValue;
import net.brirodor.asn.value.AsnContainerValueBase;
import net.brirodor.util.ReadOnlyList;
import net.brirodor.util.ShieldableArrayList;

/**
 * A decoding listener that builds the decoded values into trees.
 * <p>
 * Each value is added to the container value of its parent, and the tree nodes are linked the same way.
 * End-of-contents nodes are linked as tree nodes only. The values of the PDUs decoded without failure
 * are collected in input order.
 */
public class AsnBerStructureBuilder extends AsnBerDecodingAdapter {

    private final Deque<AsnBerTreeNodeImpl> openNodes = new ArrayDeque<>();
    private final ShieldableArrayList<AsnValue> decodedPDUs = new ShieldableArrayList<>();

    @Override
    public void tagBegin(AsnBerDecodingContextInfo pContextInfo, AsnBerNode pNode) {
        AsnBerTreeNodeImpl node = new AsnBerTreeNodeImpl(pNode);
        AsnBerTreeNodeImpl parent = openNodes.peek();
        if (parent != null) {
            parent.addChild(node);
            if (!AsnTags.END_OF_INDEFINITE_LENGTH_CONTENT.equals(pNode.getTag())) {
                ((AsnContainerValueBase) parent.getValue()).add(pNode.getValue());
            }
        }
        openNodes.push(node);
    }

    @Override
    public void tagEnd(AsnBerDecodingContextInfo pContextInfo, AsnBerNode pNode, Exception pException) {
        AsnBerTreeNodeImpl node = openNodes.pop();
        node.setDecodingException(pException);
        if (openNodes.isEmpty() && pException == null) {
            decodedPDUs.add(node.getValue());
        }
    }

    /**
     * @return the values of the PDUs decoded so far, in input order
     */
    public ReadOnlyList<AsnValue> getDecodedPDUs() {
        return decodedPDUs;
    }

}
