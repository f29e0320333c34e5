/*
 * Tests that each animation element class reads its XML from an InternalXMLStreamReader, writes it
 * back through toString, and clones independently. Every element is read by the read helper, which
 * wraps the XML in a root that declares the p and a prefixes and then checks that the reader stops
 * on the element's own end tag. The tests then compare toString output with literal text, so
 * attribute order, child order, escaping and the choice between self-closed and open-close tags
 * must match exactly as written here.
 */
package com.syterel.office.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;

public class AnimationElementsTest
{
	/**
	 * Shared common-behavior child, nested in several elements so that round trips also cover a
	 * cBhvr with its cTn, target and attribute-name list; it is pasted verbatim into expected
	 * strings, so its text must equal what the writer produces.
	 */
	private static final String BEHAVIOR = "<p:cBhvr override=\"childStyle\"><p:cTn id=\"5\" dur=\"500\" fill=\"hold\"/><p:tgtEl><p:spTgt spid=\"4\"/></p:tgtEl><p:attrNameLst><p:attrName>style.color</p:attrName></p:attrNameLst></p:cBhvr>";

	/**
	 * Puts the element under a root that declares p and a, before a sibling, and returns a reader
	 * on the element's start tag.
	 */
	private static InternalXMLStreamReader open(String element) throws Exception
	{
		// The trailing p:after sibling catches a reader that consumes past the element's end tag:
		// it would then sit on p:after's start tag, which assertOnEndTag rejects.
		String xml = "<r xmlns:p=\"" + Util.P + "\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">" + element + "<p:after/></r>";
		InternalXMLStreamReader reader = new InternalXMLStreamReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// The first next moves onto the root r, the second onto the element's start tag, where
		// each reading constructor here begins.
		reader.get().next();
		reader.get().next();
		return reader;
	}

	/**
	 * Fails unless the reader sits on an end tag with this local name, the position every reading
	 * constructor must leave behind.
	 */
	private static void assertOnEndTag(InternalXMLStreamReader reader, String localName)
	{
		assertTrue(reader.get().isEndElement());
		assertEquals(localName, reader.get().getLocalName());
	}

	/**
	 * A reading constructor, such as AnimationMotion::new.
	 */
	private interface Constructor<T>
	{
		T read(InternalXMLStreamReader reader) throws Exception;
	}

	/**
	 * Reads the element with the constructor and checks that the reader ends on the element's own
	 * end tag.
	 */
	private static <T> T read(Constructor<T> constructor, String xml) throws Exception
	{
		InternalXMLStreamReader reader = open(xml);
		// The name is taken before reading, because afterwards the reader no longer sits on the
		// start tag.
		String localName = reader.get().getLocalName();
		T element = constructor.read(reader);
		assertOnEndTag(reader, localName);
		return element;
	}

	@Test
	public void readWriteAndCloneEachElement() throws Exception
	{
		// The from color carries an alpha child and the by value uses p:hsl, so nested color
		// content must round-trip too.
		String xml = "<p:animClr clrSpc=\"hsl\" dir=\"ccw\">" + BEHAVIOR + "<p:by><p:hsl h=\"0\" s=\"100000\" l=\"0\"/></p:by><p:from><a:srgbClr val=\"FF0000\"><a:alpha val=\"50000\"/></a:srgbClr></p:from><p:to><a:schemeClr val=\"accent1\"/></p:to></p:animClr>";
		AnimationColorBehavior color = read(AnimationColorBehavior::new, xml);
		// The written form must equal the input character for character.
		assertEquals(xml, color.toString());
		// Changes made to the clone must not show in the original, which the unchanged output of
		// color checks below.
		AnimationColorBehavior colorCopy = color.clone();
		colorCopy.setSpace(AnimationColorSpace.RGB);
		colorCopy.setBy(null);
		assertEquals(xml, color.toString());
		// Only clrSpc="hsl" has hsl followed by a quote, since the p:hsl child is followed by a
		// space, so the first replace changes just the space to rgb; the second removes the by
		// element that setBy(null) dropped.
		assertEquals(xml.replace("hsl\"", "rgb\"").replace("<p:by><p:hsl h=\"0\" s=\"100000\" l=\"0\"/></p:by>", ""), colorCopy.toString());

		xml = "<p:animEffect transition=\"in\" filter=\"fade\" prLst=\"style.opacity\">" + BEHAVIOR + "<p:progress><p:clrVal><a:srgbClr val=\"00FF00\"/></p:clrVal></p:progress></p:animEffect>";
		AnimationEffect effect = read(AnimationEffect::new, xml);
		assertEquals(xml, effect.toString());
		AnimationEffect effectCopy = effect.clone();
		effectCopy.setTransition(AnimationEffectTransition.OUT);
		effectCopy.setProgress(null);
		assertEquals(xml, effect.toString());
		// Removing the progress drops the p:progress child while the element keeps its open and
		// close tags.
		assertEquals("<p:animEffect transition=\"out\" filter=\"fade\" prLst=\"style.opacity\">" + BEHAVIOR + "</p:animEffect>", effectCopy.toString());

		xml = "<p:animMotion origin=\"layout\" path=\"M 0 0 L 0.25 0.5 E\" pathEditMode=\"relative\" rAng=\"5400000\" ptsTypes=\"AA\">" + BEHAVIOR + "<p:by x=\"1\" y=\"2\"/><p:from x=\"0\" y=\"0\"/><p:to x=\"3\"/><p:rCtr x=\"5\" y=\"6\"/></p:animMotion>";
		AnimationMotion motion = read(AnimationMotion::new, xml);
		assertEquals(xml, motion.toString());
		AnimationMotion motionCopy = motion.clone();
		motionCopy.setPath(null);
		motionCopy.setRotationCenter(null);
		assertEquals(xml, motion.toString());
		assertEquals(xml.replace(" path=\"M 0 0 L 0.25 0.5 E\"", "").replace("<p:rCtr x=\"5\" y=\"6\"/>", ""), motionCopy.toString());

		xml = "<p:animRot by=\"2700000\">" + BEHAVIOR + "</p:animRot>";
		AnimationRotation rotation = read(AnimationRotation::new, xml);
		assertEquals(xml, rotation.toString());
		AnimationRotation rotationCopy = rotation.clone();
		// Angles are held in degrees and written in sixty-thousandths, so setBy(90) is written as
		// 90 × 60000 = 5400000.
		rotationCopy.setBy(90);
		rotationCopy.setCommonBehavior(null);
		assertEquals(xml, rotation.toString());
		// With no common behavior and no other children, the element is still written with
		// separate open and close tags rather than self-closed.
		assertEquals("<p:animRot by=\"5400000\"></p:animRot>", rotationCopy.toString());

		xml = "<p:dgm id=\"{1E8C4D2B-7A52-4F4B-9F1A-3C7D2E8B9A10}\" bldStep=\"bg\"/>";
		AnimationDiagramElement diagram = read(AnimationDiagramElement::new, xml);
		assertEquals(xml, diagram.toString());
		AnimationDiagramElement diagramCopy = diagram.clone();
		// A null id drops the attribute, and SHAPE is written as sp.
		diagramCopy.setID(null);
		diagramCopy.setBuildStep(DiagramAnimationBuildStep.SHAPE);
		assertEquals(xml, diagram.toString());
		assertEquals("<p:dgm bldStep=\"sp\"/>", diagramCopy.toString());
	}

	@Test
	public void fractionalAnglesAreKeptAndWrittenBack() throws Exception
	{
		// 30000 / 60000 = 0.5 and -90000 / 60000 = -1.5 degrees; from="59" is 59/60000 of a degree
		// and must still be written back as 59, so angles are not rounded to whole degrees.
		String xml = "<p:animRot by=\"30000\" from=\"59\" to=\"-90000\"></p:animRot>";
		AnimationRotation rotation = read(AnimationRotation::new, xml);
		assertEquals(0.5, rotation.getBy(), 0);
		assertEquals(-1.5, rotation.getTo(), 0);
		assertEquals(xml, rotation.toString());

		AnimationMotion motion = read(AnimationMotion::new, "<p:animMotion rAng=\"119999\"/>");
		// The self-closed input is written with open and close tags, and 119999 survives
		// unchanged.
		assertEquals("<p:animMotion rAng=\"119999\"></p:animMotion>", motion.toString());
		motion.setRelativeAngle(1.5);
		// 1.5 degrees × 60000 = 90000.
		assertEquals("<p:animMotion rAng=\"90000\"></p:animMotion>", motion.toString());
	}

	@Test
	public void emptyEnumAttributesKeepNone() throws Exception
	{
		// Empty strings for enumerated attributes read as NONE, and NONE attributes are left out
		// on writing.
		AnimationColorBehavior color = read(AnimationColorBehavior::new, "<p:animClr clrSpc=\"\" dir=\"\"/>");
		assertEquals(AnimationColorSpace.NONE, color.getSpace());
		assertEquals(AnimationColorDirection.NONE, color.getDirection());
		assertEquals("<p:animClr></p:animClr>", color.toString());
		assertEquals(AnimationEffectTransition.NONE, read(AnimationEffect::new, "<p:animEffect transition=\"\"/>").getTransition());
		// The literal value none is a real transition, NO_TRANSITION, distinct from the NONE that
		// an empty attribute gives.
		assertEquals(AnimationEffectTransition.NO_TRANSITION, read(AnimationEffect::new, "<p:animEffect transition=\"none\"/>").getTransition());
		AnimationMotion motion = read(AnimationMotion::new, "<p:animMotion origin=\"\" pathEditMode=\"\" rAng=\"\"/>");
		assertEquals(AnimationMotionOrigin.NONE, motion.getOrigin());
		assertEquals(AnimationMotionPathEditMode.NONE, motion.getPathEditMode());
		assertEquals("<p:animMotion></p:animMotion>", motion.toString());
		// p:dgm stays self-closed here as in the first test, while the other elements are written
		// with an end tag.
		assertEquals("<p:dgm/>", read(AnimationDiagramElement::new, "<p:dgm bldStep=\"\"/>").toString());
	}

	@Test
	public void freeTextIsEscaped() throws Exception
	{
		AnimationDiagramElement diagram = new AnimationDiagramElement();
		diagram.setID("a&b<c>\"d\"'e'");
		// All five XML special characters are escaped in the id, quotes and apostrophes included.
		assertEquals("<p:dgm id=\"a&amp;b&lt;c&gt;&quot;d&quot;&apos;e&apos;\"/>", diagram.toString());

		AnimationEffect effect = read(AnimationEffect::new, "<p:animEffect filter=\"a&amp;b\" prLst=\"&lt;x&gt;\"><p:progress><p:strVal val=\"&quot;s&apos;\"/></p:progress></p:animEffect>");
		// Getters give the unescaped text; escaping is applied again only on writing.
		assertEquals("a&b", effect.getFilter());
		assertEquals("<p:animEffect filter=\"a&amp;b\" prLst=\"&lt;x&gt;\"><p:progress><p:strVal val=\"&quot;s&apos;\"/></p:progress></p:animEffect>", effect.toString());

		AnimationMotion motion = new AnimationMotion();
		motion.setPath("M 0 0 & E");
		motion.setPointTypes("<A>");
		// Path and point types set through setters are escaped the same way.
		assertEquals("<p:animMotion path=\"M 0 0 &amp; E\" ptsTypes=\"&lt;A&gt;\"></p:animMotion>", motion.toString());
	}

	@Test
	public void lastTypedProgressValueWins() throws Exception
	{
		// Each typed child of p:progress replaces the previous one, so only the last, intVal 3, is
		// kept and written.
		AnimationEffect effect = read(AnimationEffect::new, "<p:animEffect><p:progress><p:fltVal val=\"0.5\"/><p:boolVal val=\"1\"/><p:intVal val=\"3\"/></p:progress></p:animEffect>");
		assertTrue(effect.getProgress() instanceof IntegerValue);
		assertEquals("<p:animEffect><p:progress><p:intVal val=\"3\"/></p:progress></p:animEffect>", effect.toString());
		// An empty progress element yields a null progress, not an empty value.
		assertNull(read(AnimationEffect::new, "<p:animEffect><p:progress/></p:animEffect>").getProgress());
	}

	@Test
	public void childrenAreWrittenInFixedOrder() throws Exception
	{
		// The children arrive in reverse order plus p:unknown, which is skipped without error.
		AnimationMotion motion = read(AnimationMotion::new, "<p:animMotion><p:rCtr x=\"5\"/><p:to x=\"3\"/><p:from x=\"0\"/><p:by x=\"1\"/><p:cBhvr/><p:unknown/></p:animMotion>");
		// Output order is fixed as cBhvr, by, from, to, rCtr whatever the input order.
		assertEquals("<p:animMotion><p:cBhvr/><p:by x=\"1\"/><p:from x=\"0\"/><p:to x=\"3\"/><p:rCtr x=\"5\"/></p:animMotion>", motion.toString());

		AnimationColorBehavior color = read(AnimationColorBehavior::new, "<p:animClr><p:to><a:prstClr val=\"red\"/></p:to><p:from><a:sysClr val=\"window\"/></p:from><p:by><p:rgb r=\"1\" g=\"2\" b=\"3\"/></p:by><p:cBhvr/></p:animClr>");
		// Color children follow the same fixed order, and each color form (preset, system, rgb) is
		// kept as read.
		assertEquals("<p:animClr><p:cBhvr/><p:by><p:rgb r=\"1\" g=\"2\" b=\"3\"/></p:by><p:from><a:sysClr val=\"window\"/></p:from><p:to><a:prstClr val=\"red\"/></p:to></p:animClr>", color.toString());
	}
}
