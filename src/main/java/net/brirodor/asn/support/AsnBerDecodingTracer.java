/*
 * Prints a readable trace of a BER decode by handling the decoder's per-node callbacks tagBegin,
 * tagValue and tagEnd. tagBegin raises the indent level and tagEnd lowers it, so the calls must
 * nest in pairs. Compact mode gives one line per node; otherwise each node gets a block of
 * prefixed lines ("idx:", "off:", "ctx:" and so on), each enabled by its own show flag. The flags
 * are set one by one or copied together by configure. indentLevel, separatorPending and
 * lastFailure carry state from one callback to the next, so one instance traces one decode at a
 * time.
 */
package net.brirodor.asn.support;

import java.io.OutputStream;
import java.io.PrintStream;

import net.brirodor.asn.AsnField;
import net.brirodor.asn.AsnOIDValueInfo;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnTagClass;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.AsnValue;
import net.brirodor.asn.codec.ber.AsnBerDecodingAdapter;
import net.brirodor.asn.codec.ber.AsnBerDecodingContextInfo;
import net.brirodor.asn.codec.ber.AsnBerNode;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.StringTool;

public class AsnBerDecodingTracer extends AsnBerDecodingAdapter {
	private final PrintStream trace;
	/**
	 * Starts at -1 so that the first tagBegin raises it to 0, and the outermost node is printed
	 * without indentation.
	 */
	private int indentLevel = -1;
	/**
	 * The exception whose message was last printed; enclosing levels that receive the same
	 * exception object print only the failure marker.
	 */
	private Exception lastFailure;
	private String indentCache;
	/**
	 * Set by tagEnd after a non-complex node and consumed by the next tagBegin in non-compact
	 * mode, which prints "----" between consecutive leaf siblings.
	 */
	private boolean separatorPending;
	private AsnOIDFormatter oidFormatter;

	/**
	 * Spaces per nesting level; zero or a negative value disables indentation.
	 */
	private           int     indentDepth        = 2;
	private           boolean compact;
	private           boolean showIndex          = true;
	private           boolean showOffset         = true;
	private           boolean showBraces         = true;
	private           boolean showContext        = true;
	private           boolean showTags           = true;
	private           boolean showType           = true;
	/**
	 * Takes effect only when showTags and showType are both on.
	 */
	private           boolean combineTagAndType;
	private           boolean showName           = true;
	private           boolean showClass          = true;
	private           boolean showLength         = true;
	private           boolean showValue          = true;
	private           boolean showSeparator      = true;

	public AsnBerDecodingTracer() {
		this(System.out);
	}

	public AsnBerDecodingTracer(OutputStream pTrace) {
		// A PrintStream is used as it is, and any other stream is wrapped. A null stream is not a
		// PrintStream, so it reaches nonNullArgument and is rejected there.
		this((pTrace instanceof PrintStream) ? (PrintStream)pTrace : new PrintStream(ArgumentTool.nonNullArgument(pTrace, "pTrace")));
	}

	public AsnBerDecodingTracer(PrintStream pTrace) {
		this.trace = ArgumentTool.nonNullArgument(pTrace, "pTrace");
	}

	public final PrintStream getTrace() {
		return trace;
	}

	public final int getIndentDepth() {
		return indentDepth;
	}

	public final void setIndentDepth(int pIndentDepth) {
		indentDepth = pIndentDepth;
	}

	public final boolean isCompact() {
		return compact;
	}

	public final void setCompact(boolean pCompact) {
		compact = pCompact;
	}

	public final boolean isShowIndex() {
		return showIndex;
	}

	public final void setShowIndex(boolean pShowIndex) {
		showIndex = pShowIndex;
	}

	public final boolean isShowOffset() {
		return showOffset;
	}

	public final void setShowOffset(boolean pShowOffset) {
		showOffset = pShowOffset;
	}

	public final boolean isShowBraces() {
		return showBraces;
	}

	public final void setShowBraces(boolean pShowBraces) {
		showBraces = pShowBraces;
	}

	public final boolean isShowContext() {
		return showContext;
	}

	public final void setShowContext(boolean pShowContext) {
		showContext = pShowContext;
	}

	public final boolean isShowTags() {
		return showTags;
	}

	public final void setShowTags(boolean pShowTags) {
		showTags = pShowTags;
	}

	public final boolean isShowType() {
		return showType;
	}

	public final void setShowType(boolean pShowType) {
		showType = pShowType;
	}

	public final boolean isCombineTagAndType() {
		return combineTagAndType;
	}

	public final void setCombineTagAndType(boolean pCombineTagAndType) {
		combineTagAndType = pCombineTagAndType;
	}

	public final boolean isShowName() {
		return showName;
	}

	public final void setShowName(boolean pShowName) {
		showName = pShowName;
	}

	public final boolean isShowClass() {
		return showClass;
	}

	public final void setShowClass(boolean pShowClass) {
		showClass = pShowClass;
	}

	public final boolean isShowLength() {
		return showLength;
	}

	public final void setShowLength(boolean pShowLength) {
		showLength = pShowLength;
	}

	public final boolean isShowValue() {
		return showValue;
	}

	public final void setShowValue(boolean pShowValue) {
		showValue = pShowValue;
	}

	public final boolean isShowSeparator() {
		return showSeparator;
	}

	public final void setShowSeparator(boolean pShowSeparator) {
		showSeparator = pShowSeparator;
	}

	public final void configure(AsnBerDecodingTracerConfig pConfig) {
		// Copies every display setting; the trace stream and the OID formatter stay as they are.
		indentDepth     = pConfig.getIndentDepth();
		compact         = pConfig.isCompact();
		showIndex       = pConfig.isShowIndex();
		showOffset      = pConfig.isShowOffset();
		showBraces      = pConfig.isShowBraces();
		showContext     = pConfig.isShowContext();
		showTags        = pConfig.isShowTags();
		showType        = pConfig.isShowType();
		combineTagAndType = pConfig.isCombineTagAndType();
		showName        = pConfig.isShowName();
		showClass       = pConfig.isShowClass();
		showLength      = pConfig.isShowLength();
		showValue       = pConfig.isShowValue();
		showSeparator   = pConfig.isShowSeparator();
	}

	public final AsnOIDFormatter getOIDFormatter() {
		return oidFormatter;
	}

	public final void setOIDFormatter(AsnOIDFormatter pOIDFormatter) {
		oidFormatter = pOIDFormatter;
	}

	//---------------------------------------------------------------------------

	private String nodeLabel(AsnBerDecodingContextInfo pContext, AsnBerNode pNode) {
		// The parent is the node returned by peek on the open tag nodes. The label is the name of
		// the parent's field matching this node's tag; failing that, a 1-based position, such as
		// "[3]" for child index 2. When the parent has no value, the label stays "[UNKNOWN]".
		String label = "[UNKNOWN]";

		if (pContext.isPDU()) {
			label = "[PDU]";
		} else {
			AsnBerNode parentNode = pContext.getOpenTagNodes().peek();
			AsnValue parentValue = parentNode.getValue();
			if (parentValue != null) {
				AsnField field = parentValue.getType().getFieldByTag(pNode.getTag());
				if (field != null) {
					label = field.getName();
				} else {
					label = "["+(pContext.getCurrentChildIndex()+1)+"]";
				}
			}
		}
		return label;
	}

	@Override
	public void tagBegin(AsnBerDecodingContextInfo pContext, AsnBerNode pNode) {
		// Raised before printing, so a node's lines sit one level deeper than its parent's.
		++indentLevel;
		String indent = indentString();
		// Compact mode prints one line per node. A node of a complex type opens a brace line. Any
		// other node with showValue leaves the line open, so tagValue prints the value after
		// ": ".
		if (compact) {
			trace.print(indent);
			trace.print(nodeLabel(pContext, pNode));
			// For a complex node the line ends here. For a leaf with showValue it stays open after
			// ": " for tagValue to finish.
			if (pNode.getValue().getType().isComplex()) {
				trace.println(showBraces ? " {" : "");
			} else if (showValue) {
				trace.print(": ");
			} else {
				trace.println("");
			}
		} else {
			// Because tagEnd sets the flag for every node, no separator follows the closing brace
			// of a complex node.
			if (showSeparator && separatorPending) {
				separatorPending = false;
				trace.print(indent);
				trace.println("----");
			}
			if (showIndex) {
				trace.print(indent);
				trace.print("idx: ");
				trace.print(pContext.getCurrentChildIndex());
				// The index is printed in decimal and in hex; for example, 10 gives "idx: 10
				// (0xa)".
				trace.print(" (0x");
				trace.print(Integer.toHexString(pContext.getCurrentChildIndex()));
				trace.println(")");
			}
			if (showOffset) {
				trace.print(indent);
				trace.print("off: ");
				trace.print(pNode.getOffset());
				trace.print(" (0x");
				trace.print(Long.toHexString(pNode.getOffset()));
				trace.println(")");
			}
			if (showContext) {
				trace.print(indent);
				trace.print("ctx: ");
				if (pContext.isPDU()) {
					trace.println("- (PDU)");
				} else {
					trace.println(pContext.getContextDescriptor());
				}
			}
			if (showTags && showType && combineTagAndType) {
				trace.print(indent);
				trace.print("typ: ");
				AsnTag tag = pNode.getTag();
				AsnTagClass tagClass = tag.getTagClass();
				// The class and "with tag value" plus the number are printed only for
				// non-universal tags; a universal tag shows just the type chain.
				boolean isSpecial = tagClass != AsnTagClass.UNIVERSAL;
				if (isSpecial) {
					trace.print(tagClass);
					trace.print(" ");
				}
				AsnType type = pNode.getValue().getType();
				trace.print(type);
				// Walks the base chain to the root, joining the types with " -> ".
				while (!type.isRootType()) {
					trace.print(" -> ");
					type = type.getBaseType();
					trace.print(type);
				}
				if (isSpecial) {
					trace.print(" with tag value ");
					trace.print(tag.getTagNumber());
				}
				trace.println();
			} else {
				if (showTags) {
					trace.print(indent);
					trace.print("tag: ");
					trace.println(pNode.getTag());
				}
				if (showType) {
					trace.print(indent);
					trace.print("typ: ");
					AsnType type = pNode.getValue().getType();
					trace.print(type);
					while (!type.isRootType()) {
						trace.print(" -> ");
						type = type.getBaseType();
						trace.print(type);
					}
					trace.println();
				}
			}
			if (showName) {
				trace.print(indent);
				trace.print("nam: ");
				trace.println(nodeLabel(pContext, pNode));
			}
			if (showClass) {
				trace.print(indent);
				trace.print("cls: ");
				trace.println(pNode.getValue().getClass().getName());
			}
			if (showLength) {
				trace.print(indent);
				trace.print("len: ");
				trace.println(pNode.getLength());
			}
			// The opening brace comes after all the header lines; tagEnd prints the matching
			// closing brace.
			if (showBraces && pNode.getValue().getType().isComplex()) {
				trace.print(indent);
				trace.println("{");
			}
		}
		// Flushing after each callback keeps the trace up to date even if the decode stops
		// partway.
		trace.flush();
	}

	@Override
	public void tagValue(AsnBerDecodingContextInfo pContext, AsnBerNode pNode) {
		if (showValue) {
			// In compact mode tagBegin has already printed the indent and ": ", so the value
			// completes that line.
			if (!compact) {
				trace.print(indentString());
				trace.print("val: ");
			}
			Object value = pNode.getValue();
			if (oidFormatter != null && value instanceof AsnOIDValueInfo) {
				AsnOIDValueInfo oidInfo = (AsnOIDValueInfo)value;
				// Only absolute OIDs go through the formatter; other values print through their
				// toString.
				if (oidInfo.isAbsolute()) {
					value = oidFormatter.format(oidInfo);
				}
			}
			trace.println(value);
		}
		trace.flush();
	}

	@Override
	public void tagEnd(AsnBerDecodingContextInfo pContext, AsnBerNode pNode, Exception pError) {
		boolean isComplex = pNode.getValue().getType().isComplex();
		// Braces and the failure marker appear only for complex nodes with showBraces on;
		// otherwise an error is not printed here.
		if (showBraces && isComplex) {
			trace.print(indentString());
			if (isComplex) {
				trace.print("}");
			}
			if (pError != null) {
				trace.print("### FAILED");
				// The first tagEnd that receives an error prints its message. Enclosing levels
				// that receive the same exception print "### FAILED" alone, so the message appears
				// once.
				if (pError != lastFailure) {
					trace.print(": ");
					trace.print(pError.getMessage());
					lastFailure = pError;
				}
			}
			trace.println();
		} else if (compact && showValue && !isComplex && pError != null) {
			// ends the line that tagBegin left open for a value that never came
			trace.println();
		}
		trace.flush();

		// Lowered after printing, so the closing brace lines up with the node's opening lines.
		--indentLevel;

		separatorPending = !isComplex;
	}

	private String indentString() {
		// Length is indentLevel times indentDepth; for example, level 3 with depth 2 gives 6
		// spaces. The cache is built at double the needed length, 12 spaces here, and reused until
		// a deeper level needs more.
		if (indentLevel > 0 && indentDepth > 0) {
			int length = indentLevel * indentDepth;
			if (indentCache==null || indentCache.length()<length) {
				indentCache = StringTool.repeat(' ', length*2);
			}
			return indentCache.substring(0, length);
		}
		return "";
	}
}
