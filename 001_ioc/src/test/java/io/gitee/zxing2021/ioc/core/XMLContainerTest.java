/*
 * Tests XMLContainer against XML resources on the test classpath. One test checks that a valid
 * file yields beans with plain values converted and references wired. The other checks that each
 * malformed file makes the constructor throw a RuntimeException carrying one exact message.
 */
package io.gitee.zxing2021.ioc.core;

import lombok.Data;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class XMLContainerTest {
    @Data
    public static class Holder {
        private String name;
        private Integer count;
        private Part part;
        private Long size;
    }

    @Data
    public static class Part {
        private String label;
    }

    @Test
    public void buildsBeansWithValuesAndRefs() {
        Container container = new XMLContainer("beans-test.xml");
        Holder holder = (Holder) container.getBean("holder");
        Part part = container.getBean("part", Part.class);
        assertEquals("holder", holder.getName());
        assertEquals(Integer.valueOf(3), holder.getCount());
        // assertSame, not assertEquals: the reference must be the very instance the container
        // returns for "part".
        assertSame(part, holder.getPart());
        assertEquals("value", part.getLabel());
    }

    @Test
    public void reportsBadFiles() {
        assertFails("no-id.xml", "格式有错误");
        assertFails("unknown-class.xml", "类找不到");
        assertFails("no-value.xml", "参数不全");
        assertFails("bad-type.xml", "反射异常");
    }

    /**
     * fail throws an AssertionError, which is not a RuntimeException, so a constructor that
     * returns normally is not swallowed by the catch.
     */
    private static void assertFails(String xml, String message) {
        try {
            new XMLContainer(xml);
            fail(xml);
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
