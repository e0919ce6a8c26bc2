/*
 * Holds the BER decoding tracer's display settings as named entries in the inherited config store.
 * Each setting has a getter and setter pair keyed by one of the string constants. Indent depth is
 * stored as an integer and every other setting as a boolean. Copies go through the copy
 * constructor, which passes the source to the base class.
 */
package net.brirodor.asn.support;

import net.brirodor.config.ConfigHolderBase;
import net.brirodor.util.DuplicateTool;

public class AsnBerDecodingTracerConfigImpl extends ConfigHolderBase implements AsnBerDecodingTracerConfig {
  
  /**
   * Each constant is the key that both accessors of one setting use, so renaming a value moves
   * that setting to a different entry for reads and writes alike.
   */
  public static final String INDENT_DEPTH = "indent-depth";
  public static final String COMPACT = "compact";
  public static final String SHOW_INDEX = "show-index";
  public static final String SHOW_OFFSET = "show-offset";
  public static final String SHOW_BRACES = "show-braces";
  public static final String SHOW_CONTEXT = "show-context";
  public static final String SHOW_TAGS = "show-tags";
  public static final String SHOW_TYPE = "show-type";
  public static final String COMBINE_TAG_AND_TYPE = "combine-tag-and-type";
  public static final String SHOW_NAME = "show-name";
  public static final String SHOW_CLASS = "show-class";
  public static final String SHOW_LENGTH = "show-length";
  public static final String SHOW_VALUE = "show-value";
  public static final String SHOW_SEPARATOR = "show-separator";

  private static final long serialVersionUID = 1764147826015218748L;

  /**
   * Passes its own class to the base constructor, which receives nothing else from this class when
   * a fresh instance is built.
   */
  public AsnBerDecodingTracerConfigImpl() {
    super(AsnBerDecodingTracerConfigImpl.class);
  }

  /**
   * Copy constructor; copying is left entirely to the base class, and this class adds no state of
   * its own.
   */
  public AsnBerDecodingTracerConfigImpl(AsnBerDecodingTracerConfigImpl pSrc) {
    super(pSrc);
  }

    /**
     * Builds a copy with the copy constructor and passes the original and the copy to
     * DuplicateTool.checkDuplicated, returning its result with this class as the declared type.
     */
    @Override
    public AsnBerDecodingTracerConfigImpl duplicate() {
      return DuplicateTool.checkDuplicated(this, new AsnBerDecodingTracerConfigImpl(this));
    }



    /**
     * The accessors are final, so a subclass cannot route a setting to a different key or storage.
     * Indent depth is the only setting read through the integer accessor.
     */
    @Override
    public final int getIndentDepth() {
      return getInteger(INDENT_DEPTH);
    }

    @Override
    public final void setIndentDepth(int pIndentDepth) {
      setInteger(INDENT_DEPTH, pIndentDepth);
    }

    @Override
    public final boolean isCompact() {
      return getBoolean(COMPACT);
    }

    @Override
    public final void setCompact(boolean pCompact) {
      // Compact is a separate stored flag, and no setter here changes the other flags as a side
      // effect.
      setBoolean(COMPACT, pCompact);
    }


    @Override
    public final boolean isShowIndex() {
      return getBoolean(SHOW_INDEX);
    }

    @Override
    public final void setShowIndex(boolean pShowIndex) {
      setBoolean(SHOW_INDEX, pShowIndex);
    }

    @Override
    public final boolean isShowOffset() {
      return getBoolean(SHOW_OFFSET);
    }

    @Override
    public final void setShowOffset(boolean pShowOffset) {
      setBoolean(SHOW_OFFSET, pShowOffset);
    }

    @Override
    public final boolean isShowBraces() {
      return getBoolean(SHOW_BRACES);
    }

    @Override
    public final void setShowBraces(boolean pShowBraces) {
      setBoolean(SHOW_BRACES, pShowBraces);
    }

    @Override
    public final boolean isShowContext() {
      return getBoolean(SHOW_CONTEXT);
    }

    @Override
    public final void setShowContext(boolean pShowContext) {
      setBoolean(SHOW_CONTEXT, pShowContext);
    }

    @Override
    public final boolean isShowTags() {
      return getBoolean(SHOW_TAGS);
    }

    @Override
    public final void setShowTags(boolean pShowTags) {
      setBoolean(SHOW_TAGS, pShowTags);
    }

    @Override
    public final boolean isShowType() {
      return getBoolean(SHOW_TYPE);
    }

    @Override
    public final void setShowType(boolean pShowType) {
      setBoolean(SHOW_TYPE, pShowType);
    }

    /**
     * Kept as its own flag, independent of show-tags and show-type; this class does not tie the
     * three together.
     */
    @Override
    public final boolean isCombineTagAndType() {
      return getBoolean(COMBINE_TAG_AND_TYPE);
    }

    @Override
    public final void setCombineTagAndType(boolean pCombineTagAndType) {
      setBoolean(COMBINE_TAG_AND_TYPE, pCombineTagAndType);
    }

    @Override
    public final boolean isShowName() {
      return getBoolean(SHOW_NAME);
    }

    @Override
    public final void setShowName(boolean pShowName) {
      setBoolean(SHOW_NAME, pShowName);
    }

    @Override
    public final boolean isShowClass() {
      return getBoolean(SHOW_CLASS);
    }

    @Override
    public final void setShowClass(boolean pShowClass) {
      setBoolean(SHOW_CLASS, pShowClass);
    }

    @Override
    public final boolean isShowLength() {
      return getBoolean(SHOW_LENGTH);
    }

    @Override
    public final void setShowLength(boolean pShowLength) {
      setBoolean(SHOW_LENGTH, pShowLength);
    }

    @Override
    public final boolean isShowValue() {
      return getBoolean(SHOW_VALUE);
    }

    @Override
    public final void setShowValue(boolean pShowValue) {
      setBoolean(SHOW_VALUE, pShowValue);
    }

    @Override
    public final boolean isShowSeparator() {
      return getBoolean(SHOW_SEPARATOR);
    }

    @Override
    public final void setShowSeparator(boolean pShowSeparator) {
      setBoolean(SHOW_SEPARATOR, pShowSeparator);
    }
  

}
