// Stand-in for the Peacock video template SDK (com.dianping.video.template.model.ExtraMaterialBase): the base of the
// template's material beans; its subclasses in the tree carry their own fields and use none of it.
package com.dianping.video.template.model;

public class ExtraMaterialBase {
}
