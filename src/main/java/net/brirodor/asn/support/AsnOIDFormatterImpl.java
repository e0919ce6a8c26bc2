package net.brirodor.asn.support;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.brirodor.asn.AsnIntegralNumber;
import net.brirodor.asn.AsnOIDValueInfo;
import net.brirodor.asn.value.AsnObjectIdentifier;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.Logger;

/*

  formats and parses OIDs by maintaining a map between known names and OIDs
 */
public class AsnOIDFormatterImpl	implements AsnOIDFormatter {
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	// logger
	private static final Logger	logger =		Logger.getLogger(AsnOIDFormatterImpl.class);
	
	// resources (resolved relative to this class)
	private static final String basicResource = "AsnOIDFormatterImpl.properties";
	private static final String extResource = "AsnOIDFormatterImplExt.properties";

	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	/*
	  whether component separators are a dot or a space (the default
	  is a space)
	 */
	private boolean	separateWithDots;

	/*
	  whether to display known names
	 */
	private boolean	displayKnownNames;
	
	/*
	  whether to append the number in parentheses after a known name
	 */
	private boolean	alwaysDisplayNumbers;
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	/*
	  whether the basic name set has been loaded; set to true before
	  actual loading, so a failed attempt is not retried
	 */
	private boolean	basicNameSetLoaded;
	
	/*
	  whether the extended name set has been loaded; set to true
	  before actual loading
	 */
	private boolean	extendedNameSetLoaded;
	
	/*
	  maps from OID to its main name, and from names (prefixed by the
	  parent OID) to OIDs
	 */
	private final	Map<String, String>	oidToName = new HashMap<String, String>();
	/**
	 * Keys are the numeric parent OID, a dot and the name, so an OID 1.3.6 named dod is stored
	 * under "1.3.dod". Top-level names have no prefix.
	 */
	private final	Map<String, String>	nameToOid = new HashMap<String, String>();
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	/*
	  default constructor: uses all booleans set to false
	 */
	public	AsnOIDFormatterImpl() {
	}
	
	public	AsnOIDFormatterImpl(boolean pSeparateComponentsWithDots, boolean pDisplayKnownNames, boolean pAlwaysUseNumericNames) {
		this.separateWithDots = pSeparateComponentsWithDots;
		this.displayKnownNames = pDisplayKnownNames;
		this.alwaysDisplayNumbers = pAlwaysUseNumericNames;
	}
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	@Override
	public final boolean	isSeparateWithDots() {
		return	this.separateWithDots;
	}
	
	/**
	 * The setters return this so calls can be chained.
	 */
	@Override
	public final AsnOIDFormatter	setSeparateWithDots(boolean pSeparateComponentsWithDots) {
		this.separateWithDots = pSeparateComponentsWithDots;
		return	this;
	}
	
	@Override
	public final boolean	isDisplayKnownNames() {
		return	this.displayKnownNames;
	}

	@Override
	public final AsnOIDFormatter	setDisplayKnownNames(boolean pDisplayKnownNames) {
		this.displayKnownNames = pDisplayKnownNames;
		return	this;
	}

	@Override
	public final boolean	isAlwaysDisplayNumbers() {
		return	this.alwaysDisplayNumbers;
	}

	@Override
	public final AsnOIDFormatter	setAlwaysDisplayNumbers(boolean pAlwaysDisplayNumbers) {
		this.alwaysDisplayNumbers = pAlwaysDisplayNumbers;
		return	this;
	}

	@Override
	public final boolean	isKnown(String pOID) {
		if (pOID != null) {
			this.loadNameMap();
			return	this.oidToName.get(pOID) != null;
		}
		return	false;
	}

	@Override
	public final boolean	isKnown(AsnOIDValueInfo pOID) {
		// A relative OID is never known, because the map keys are absolute dotted OIDs.
		return	(pOID != null) && ! pOID.isRelative() && this.isKnown(pOID.toString());
	}

	@Override
	public final String	format(String pOID) {
		return	this.format(new AsnObjectIdentifier(pOID));
	}

	@Override
	public final String	format(AsnOIDValueInfo pAbsoluteOID) {
		if (ArgumentTool.nonNullArgument(pAbsoluteOID, "pAbsoluteOID").isRelative()) {
			throw new IllegalArgumentException("pAbsoluteOID may not be relative");
		}
		return	this.doFormat(null, pAbsoluteOID, false);
	}

	@Override
	public final String	format(AsnOIDValueInfo pAbsoluteParentOID, AsnOIDValueInfo pRelativeOID) {
		// check parent reference
		if ((pAbsoluteParentOID != null) && pAbsoluteParentOID.isRelative()) {
			throw new IllegalArgumentException("pAbsoluteParentOID may not be relative when non-null");
		}
		// check OID
		if (! ArgumentTool.nonNullArgument(pRelativeOID, "pRelativeOID").isRelative()) {
			throw new IllegalArgumentException("pRelativeOID must be relative");
		}
		return	this.doFormat(pAbsoluteParentOID, pRelativeOID, false);
	}

	@Override
	public final String	formatLastComponent(String pOID) {
		return	this.formatLastComponent(new AsnObjectIdentifier(pOID));
	}

	@Override
	public final String	formatLastComponent(AsnOIDValueInfo pAbsoluteOID) {
		if (ArgumentTool.nonNullArgument(pAbsoluteOID, "pAbsoluteOID").isRelative()) {
			throw new IllegalArgumentException("pAbsoluteOID may not be relative");
		}
		return	this.doFormat(null, pAbsoluteOID, true);
	}

	@Override
	public final String	formatLastComponent(AsnOIDValueInfo pAbsoluteParentOID, AsnOIDValueInfo pRelativeOID) {
		// check parent reference
		if ((pAbsoluteParentOID != null) && pAbsoluteParentOID.isRelative()) {
			throw new IllegalArgumentException("pAbsoluteParentOID may not be relative when non-null");
		}
		// check OID
		if (! ArgumentTool.nonNullArgument(pRelativeOID, "pRelativeOID").isRelative()) {
			throw new IllegalArgumentException("pRelativeOID must be relative");
		}
		return	this.doFormat(pAbsoluteParentOID, pRelativeOID, true);
	}
	
	@Override
	public final AsnOIDValueInfo	parse(String pName) {
		return	this.parse(null, pName);
	}
	
	@Override
	public final AsnOIDValueInfo	parse(AsnOIDValueInfo pParentOID, String pName) {
		// check name
		pName = ArgumentTool.nonEmptyWhenTrimmed(pName, "pName");
		
		// assemble name
		final String	name;
		// Without a parent, only top-level names match, or a name already written with its numeric
		// parent prefix such as "1.3.dod".
		if (pParentOID == null) {
			name = pName;
		} else {
			name = pParentOID.toString() + "." + pName;
		}

		// load name map
		this.loadNameMap();
		
		// do the lookup
		final String	value = this.nameToOid.get(name);
		// An unknown name gives null rather than an exception.
		return	(value == null) ? null : new AsnObjectIdentifier(value);
	}
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	// format identifier components using our runtime variables; convenience method
	protected String	doFormat(AsnOIDValueInfo pAbsoluteParentOID, AsnOIDValueInfo pRelativeOID) {
		return	this.doFormat(pAbsoluteParentOID, pRelativeOID, false);
	}
	
	// format identifier components using our runtime variables
	protected String	doFormat(AsnOIDValueInfo pAbsoluteParentOID, AsnOIDValueInfo pRelativeOID, boolean pLastComponentOnly) {
		// the result
		final StringBuilder	result = new StringBuilder();
		
		// separator with the current setting
		final String	separator = this.separateWithDots ? "." : " ";
		
		// index of the last component, and whether to print all components
		final int	lastIndex = pRelativeOID.getComponents().size() - 1;
		// An OID with no components gives lastIndex -1, so nothing is printed and the result is
		// empty.
		final boolean	printAll = ! pLastComponentOnly;
		
		// do we need to go through the name map, or can we do it all inline?
		if (this.displayKnownNames && ((pAbsoluteParentOID != null) || ! pRelativeOID.isRelative())) {
			// load the name mappings
			this.loadNameMap();
			
			// start the numeric name path with the absolute parent OID
			int index = 0;
			// This branch is reached only when the path is absolute, with a parent given or an
			// absolute OID. A relative OID without a parent prints plain numbers.
			final StringBuilder	name = new StringBuilder();
			if (pAbsoluteParentOID != null) {
				name.append(pAbsoluteParentOID.toString());
			}
			
			// iterate over the components
			for (AsnIntegralNumber value: pRelativeOID.getComponents()) {
				// print all components or only the last one
				final boolean	printCurrent = printAll || (index == lastIndex);
				
				// extend name (but always render with numbers in the name path)
				if (name.length() > 0) {
					// The path always holds numbers, even when names are printed, so it matches
					// the numeric keys of oidToName. It is extended for skipped components too,
					// because the last component's key needs the full prefix.
					name.append(".");
				}
				final String	valueString = value.getValue().toString();
				name.append(valueString);
				
				// print if needed
				if (printCurrent) {
					// separator first, if needed
					if (result.length() > 0) {
						result.append(separator);
					}
					
					// append current symbol (OID component) value; check name map first
					final String	mapped = this.oidToName.get(name.toString());
					// If 1.3 were mapped to "org", component 3 under parent 1 would print "org",
					// or "org(3)" with alwaysDisplayNumbers.
					if (mapped != null) {
						// use the mapped name
						result.append(mapped);
						
						// print in parentheses if needed
						if (this.alwaysDisplayNumbers) {
							result.append("(");
							result.append(valueString);
							result.append(")");
						}
					} else {
						// use the numeric value as name
						result.append(valueString);
					}
				}
				
				// next component
				index++;
			}
		} else {
			// plain compute, no use of the name map
			int index = 0;
			
			// iterate over the components
			for (AsnIntegralNumber value: pRelativeOID.getComponents()) {
				// should we skip this element?
				final boolean	printCurrent = printAll || (index == lastIndex);
				
				// print if needed
				if (printCurrent) {
					// separator first, if needed
					if (result.length() > 0) {
						result.append(separator);
					}
					
					// append current symbol (OID component) value
					result.append(value.getValue().toString());
				}
				
				// next component
				index++;
			}
		}
		
		return	result.toString();
	}
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	/*
	  load mappings from my class resource into the name map, but only
	  once
	 */
	public final void loadBasicNameSet() {
		if (! this.basicNameSetLoaded) {
			this.basicNameSetLoaded = true;
			this.loadMappingsFromPropsFromResource(AsnOIDFormatterImpl.class, basicResource);
		}
	}
	
	/*
	  load the basic name set, then the extended mappings from my class
	  resource, but only if loadExtendedNameSet() has not been called
	  at an earlier point
	 */
	public final void loadExtendedNameSet() {
		// The basic set loads first. Existing OIDs and names are never replaced, so basic entries
		// win over extended ones.
		this.loadBasicNameSet();
		if (! this.extendedNameSetLoaded) {
			this.extendedNameSetLoaded = true;
			this.loadMappingsFromPropsFromResource(AsnOIDFormatterImpl.class, extResource);
		}
	}
	
	/*
	  load additional mappings from the given properties
	 */
	public final void	loadAdditionalMappings(Properties pProps) {
		// Because the basic set loads first, these properties can only add OIDs and names the
		// basic set lacks.
		this.loadBasicNameSet();
		this.loadMappingsFromProps(ArgumentTool.nonNullArgument(pProps, "pProps"));
	}
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	/*
	  make sure the name map is loaded; derived classes may override
	  this method, possibly to load additional OIDs or OID names; this
	  is not thread-safe
	 */
	protected void loadNameMap() {
		this.loadBasicNameSet();
	}
	
	/*
	  load name mappings from class resource properties file
	 */
	@SuppressWarnings("unchecked")
	protected final void	loadMappingsFromPropsFromResource(Class pClass, String pResource) {
		if (pClass != null) {
			final InputStream	input = pClass.getResourceAsStream(pResource);
			if (input != null) {
				// Mappings are applied only after a complete load, so a read error adds nothing.
				// Read errors and a missing resource are logged, never thrown.
				try {
					// actual loading of properties
					try {
						final Properties	props = new Properties();
						props.load(input);
						this.loadMappingsFromProps(props);
					}
					
					// cleanup: close the input stream
					finally {
						// This runs whether or not load throws. An IOException from close is also
						// caught and logged below.
						input.close();
					}
				} catch (IOException ex) {
					logger.warn("error loading '" + pClass.getName() + "'.'" + pResource + "' class resource: " + ex, ex);
				}
			} else {
				logger.warn("class resource not found: '" + pClass.getName() + "'.'" + pResource + "'");
			}
		} else {
			logger.warn("ignoring request to load property name mapping from null class");
		}
	}
	
	/*
	  load name mappings from the given properties into the name map;
	  skip all already existing OIDs
	 */
	protected final void	loadMappingsFromProps(Properties pProps) {
		if (pProps != null) {
			// Entries are sorted so parents are added before children, and the missing-parent
			// warning fires only for real gaps.
			for (Map.Entry<Object, Object> entry: sortedEntries(pProps)) {
				// OID/mapping to evaluate
				final String	oid = (String)entry.getKey();
				// The value is a comma list, so "a,b" gives main name a and alias b. An invalid
				// OID skips only this entry.
				try {
					// attempt to add the OID
					this.addMapping(new AsnObjectIdentifier(oid), ((String)entry.getValue()).split(","));
				} catch (IllegalArgumentException e) {
					// skip invalid OID
					logger.warn("ignoring invalid OID: '" + oid + "': " + e.getMessage(), e);
				}
			}
		} else {
			logger.warn("ignoring request to load property name mapping from null properties");
		}
	}

	/*
	  throw a property set's entries into an array and sort it so
	  that parents come before children (a prefix sorts before its
	  extensions)
	 */
	@SuppressWarnings("unchecked")
	private static Map.Entry<Object, Object>[]	sortedEntries(Properties pProps) {
		// throw the properties in an array
		final Map.Entry<Object, Object>[]	array =	new Map.Entry[pProps.size()];
		pProps.entrySet().toArray(array);
		
		// sort the array; parents (=prefix) come before children
		Arrays.sort(array, new Comparator<Map.Entry<Object, Object>>() {
			// compare with another property set entry
			@Override
			public int	compare(Map.Entry<Object, Object> p1, Map.Entry<Object, Object> p2) {
				// Plain string order puts a prefix before its extensions ("1.3" before "1.3.6"),
				// but siblings sort as text, so "1.10" comes before "1.9".
				return	((String)p1.getKey()).compareTo((String)p2.getKey());
			}
		});
		
		// we're done
		return	array;
	}
	
	/*
	  add a single mapping to the name map; the first name is the main
	  name, the others are aliases; all names are registered prefixed
	  by the parent OID
	 */
	protected final boolean	addMapping(AsnOIDValueInfo pOID, String... pNames) {
		if ((pOID != null) && pOID.isAbsolute() && (pNames != null) && (pNames.length > 0)) {
			// check whether it exists
			final String	oidString = pOID.toString();
			// The first mapping for an OID wins. Later ones return false and the earlier names
			// stay.
			if (! this.oidToName.containsKey(oidString)) {
				// main name = first element
				final String	mainName = ArgumentTool.nonEmptyWhenTrimmed(pNames[0]);
				
				// map it
				this.oidToName.put(oidString, mainName);
				
				// check for parent
				final String	namePrefix;
				final boolean	isTopLevel = (pOID.getComponents().size() == 1);
				if (isTopLevel) {
					// use only the main name
					namePrefix = "";
				} else {
					// check for existence of the parent OID
					final int	lastDot = oidString.lastIndexOf('.');
					// The parent is everything before the last dot: "1.3.6" gives "1.3" and the
					// prefix "1.3.". A missing parent only warns, and the names are still
					// registered under that numeric prefix.
					final String	parent = oidString.substring(0, lastDot);
					if (! this.oidToName.containsKey(parent)) {
						logger.warn("missing parent OID: " + parent);
					}
					
					// reference to the parent
					namePrefix = oidString.substring(0, lastDot + 1);
				}

				// add the main name and the remaining names to the name map
				this.addAlias(oidString, namePrefix + mainName);
				for (int i = 1; i < pNames.length; i++) {
					final String	otherName = pNames[i].trim();
					this.addAlias(oidString, namePrefix + otherName);
				}
				return	true;
			} else {
				logger.warn("ignoring already present OID: " + oidString);
			}
		} else {
			logger.warn("ignoring invalid parameters: pOID = " + pOID + ", pNames = " + Arrays.toString(pNames));
		}
		return	false;
	}
	
	// add an alias (alternative name) to the name map or ignore it in case of a collision
	private void	addAlias(String pOIDString, String pAlias) {
		// check name and absence
		String	alias = ArgumentTool.nonEmptyWhenTrimmed(pAlias);
		// On a name collision the earlier OID keeps the name.
		if (! this.nameToOid.containsKey(alias)) {
			this.nameToOid.put(alias, pOIDString);
		} else {
			if (logger.isInfoEnabled()) {
				logger.info("ignoring already present OID name/alias: " + alias +
							" (for " + pOIDString + ", collides with " + this.nameToOid.get(alias) + ")");
			}
		}
	}
}
