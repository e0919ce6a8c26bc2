/*
 * Holds the settings that AsnBerDecodingTracer.configure copies into a tracer, with one getter and
 * setter pair per display option; configure reads only the getters.
 */
package net.brirodor.asn.support;

public interface AsnBerDecodingTracerConfig {

	/**
	 * Spaces per nesting level; the tracer indents nothing when this is zero or negative.
	 */
	int getIndentDepth();

	void setIndentDepth(int pIndentDepth);

	boolean isCompact();

	void setCompact(boolean pCompact);

	boolean isShowIndex();

	void setShowIndex(boolean pShowIndex);

	boolean isShowOffset();

	void setShowOffset(boolean pShowOffset);

	boolean isShowBraces();

	void setShowBraces(boolean pShowBraces);

	boolean isShowContext();

	void setShowContext(boolean pShowContext);

	boolean isShowTags();

	void setShowTags(boolean pShowTags);

	boolean isShowType();

	void setShowType(boolean pShowType);

	boolean isCombineTagAndType();

	void setCombineTagAndType(boolean pCombineTagAndType);

	boolean isShowName();

	void setShowName(boolean pShowName);

	boolean isShowClass();

	void setShowClass(boolean pShowClass);

	boolean isShowLength();

	void setShowLength(boolean pShowLength);

	boolean isShowValue();

	void setShowValue(boolean pShowValue);

	boolean isShowSeparator();

	void setShowSeparator(boolean pShowSeparator);

}
