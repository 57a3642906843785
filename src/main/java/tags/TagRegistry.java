/*
 * Keeps tags in one of two layouts chosen by the constructor, both using the fields tags and
 * tagIds. The no-argument constructor makes tags a list and tagIds a name-to-index map. internTag
 * and getTag use these together to give each distinct name a stable index. The int constructor
 * instead registers a fixed set of TagType instances through addTag, so tagIds maps each numeric
 * id to its TagType while tags holds a single TagType. internTag and getTag cast tags to List, so
 * they need the no-argument constructor.
 */
package tags;

import tagmodel.TagType;

import tagtypes.TagTypeA;
import tagtypes.TagTypeA0;
import tagtypes.TagTypeA2;
import tagtypes.TagTypeB0;
import tagtypes.TagTypeB1;
import tagtypes.TagTypeB2;
import tagtypes.TagTypeC0;
import tagtypes.TagTypeC1;
import tagtypes.TagTypeC2;
import tagtypes.TagTypeD0;
import tagtypes.TagTypeD1;
import tagtypes.TagTypeD2;
import tagtypes.TagTypeE0;
import tagtypes.TagTypeE1;
import tagtypes.TagTypeE2;
import tagtypes.TagTypeF0;
import tagtypes.TagTypeF1;
import tagtypes.TagTypeF2;
import tagtypes.TagTypeG0;
import tagtypes.TagTypeG1;
import tagtypes.TagTypeG2;
import tagtypes.TagTypeH1;
import tagtypes.TagTypeH2;
import tagtypes.TagTypeI;
import tagtypes.TagTypeI1;
import tagtypes.TagTypeI2;
import tagtypes.TagTypeJ;
import tagtypes.TagTypeJ0;
import tagtypes.TagTypeJ1;
import tagtypes.TagTypeJ2;
import tagtypes.TagTypeK;
import tagtypes.TagTypeK0;
import tagtypes.TagTypeK1;
import tagtypes.TagTypeK2;
import tagtypes.TagTypeL;
import tagtypes.TagTypeL0;
import tagtypes.TagTypeL1;
import tagtypes.TagTypeL2;
import tagtypes.TagTypeM0;
import tagtypes.TagTypeM1;
import tagtypes.TagTypeM2;
import tagtypes.TagTypeN;
import tagtypes.TagTypeN0;
import tagtypes.TagTypeN1;
import tagtypes.TagTypeN2;
import tagtypes.TagTypeO;
import tagtypes.TagTypeO0;
import tagtypes.TagTypeO1;
import tagtypes.TagTypeO2;
import tagtypes.TagTypeP1;
import tagtypes.TagTypeQ0;
import tagtypes.TagTypeQ2;
import tagtypes.TagTypeR1;
import tagtypes.TagTypeR2;
import tagtypes.TagTypeS;
import tagtypes.TagTypeS1;
import tagtypes.TagTypeS2;
import tagtypes.TagTypeT;
import tagtypes.TagTypeT0;
import tagtypes.TagTypeT1;
import tagtypes.TagTypeU;
import tagtypes.TagTypeU1;
import tagtypes.TagTypeV;
import tagtypes.TagTypeV1;
import tagtypes.TagTypeW;
import tagtypes.TagTypeW1;
import tagtypes.TagTypeX;
import tagtypes.TagTypeX0;
import tagtypes.TagTypeX1;
import tagtypes.TagTypeY;
import tagtypes.TagTypeY0;
import tagtypes.TagTypeY1;
import tagtypes.TagTypeZ;
import tagtypes.TagTypeZ0;
import tagtypes.TagTypeZ1;

import tagsupport.DefaultTagType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TagRegistry {
    /**
     * Holds either the list of Tag objects or one TagType, depending on the constructor.
     */
    public Object tags;

    /**
     * Raw map whose keys are tag names with Integer list indexes, or Integer ids with TagType
     * values, depending on the constructor.
     */
    public final HashMap tagIds;

    public TagRegistry(int initialCapacity) {
        // Starts as a DefaultTagType and is replaced by any registered type whose id is -1.
        tags = new DefaultTagType(-1, new int[0]);
        tagIds = new HashMap();

        // Registration order matters: a later type whose id is already in the map replaces the
        // earlier one, and the last type with id -1 ends up in tags.
        this.addTag(new TagTypeD1());
        this.addTag(new TagTypeY(0));
        this.addTag(new TagTypeN1());
        this.addTag(new TagTypeY(1));
        this.addTag(new TagTypeP1());
        this.addTag(new TagTypeK1());
        this.addTag(new TagTypeI1());
        this.addTag(new TagTypeA2(1));
        this.addTag(new TagTypeO2());
        this.addTag(new TagTypeM2());
        this.addTag(new TagTypeN2());
        this.addTag(new TagTypeY0(1));
        this.addTag(new TagTypeA0());
        this.addTag(new TagTypeH2());
        this.addTag(new TagTypeE2());
        this.addTag(new TagTypeD2());
        this.addTag(new TagTypeB2());
        this.addTag(new TagTypeI2());
        this.addTag(new TagTypeJ2());
        this.addTag(new TagTypeK2());
        this.addTag(new TagTypeL2());
        this.addTag(new TagTypeD0(2));
        this.addTag(new TagTypeA2(0));
        this.addTag(new TagTypeZ0());
        this.addTag(new TagTypeY0(0));
        this.addTag(new TagTypeF2());
        this.addTag(new TagTypeD0(0));
        this.addTag(new TagTypeT0());
        this.addTag(new TagTypeU1());
        this.addTag(new TagTypeV1());
        this.addTag(new TagTypeT1(0));
        this.addTag(new TagTypeX(1));
        this.addTag(new TagTypeY0(2));
        this.addTag(new TagTypeX0());
        this.addTag(new TagTypeX1());
        this.addTag(new TagTypeW());
        this.addTag(new TagTypeU());
        this.addTag(new TagTypeX(0));
        this.addTag(new TagTypeJ());
        this.addTag(new TagTypeB0());
        this.addTag(new TagTypeZ());
        this.addTag(new TagTypeS1());
        this.addTag(new TagTypeK());
        this.addTag(new TagTypeS());
        this.addTag(new TagTypeB1());
        this.addTag(new TagTypeY1());
        this.addTag(new TagTypeR1());
        this.addTag(new TagTypeT(1));
        this.addTag(new TagTypeG0());
        this.addTag(new TagTypeD0(1));
        this.addTag(new TagTypeL());
        this.addTag(new TagTypeG1());
        this.addTag(new TagTypeZ1());
        this.addTag(new TagTypeG2());
        this.addTag(new TagTypeN());
        this.addTag(new TagTypeC0());
        this.addTag(new TagTypeT(0));
        this.addTag(new TagTypeM0());
        this.addTag(new TagTypeR2());
        this.addTag(new TagTypeS2());
        this.addTag(new TagTypeN0());
        this.addTag(new TagTypeT1(1));
        this.addTag(new TagTypeW1());
        this.addTag(new TagTypeA());
        this.addTag(new TagTypeO0());
        this.addTag(new TagTypeJ0());
        this.addTag(new TagTypeO());
        this.addTag(new TagTypeQ2());
        this.addTag(new TagTypeE0());
        this.addTag(new TagTypeK0());
        this.addTag(new TagTypeL0());
        this.addTag(new TagTypeC1());
        this.addTag(new TagTypeL1());
        this.addTag(new TagTypeM1());
        this.addTag(new TagTypeE1());
        this.addTag(new TagTypeO1());
        this.addTag(new TagTypeJ1());
        this.addTag(new TagTypeH1());
        this.addTag(new TagTypeF1());
        this.addTag(new TagTypeV());
        this.addTag(new TagTypeF0());
        this.addTag(new TagTypeC2());
        this.addTag(new TagTypeI());
        this.addTag(new TagTypeQ0());
    }

    /**
     * Sets up the layout that internTag and getTag work with.
     */
    public TagRegistry() {
        this.tags = new ArrayList();
        this.tagIds = new HashMap();
    }

    /**
     * Returns the index of name and appends a new Tag when the name is unseen; the index is the
     * list size before the add, so indexes run 0, 1, 2 in first-seen order.
     */
    public final int internTag(int type, String name) {
        HashMap hashMap = this.tagIds;
        Integer index = (Integer)hashMap.get(name);
        // HashMap accepts a null key, so a null name is interned like any other name.
        if (index == null) {
            Tag tag = new Tag();
            tag.type = type;
            tag.name = name;
            int size = ((List)this.tags).size();
            ((List)this.tags).add(tag);
            hashMap.put(name, Integer.valueOf(size));
            return size;
        }
        // A repeated name returns its first index and ignores the new type: internTag(5, "a")
        // gives 0, internTag(7, "b") gives 1, then internTag(9, "a") gives 0 and that Tag keeps
        // type 5.
        return index.intValue();
    }

    public final void addTag(TagType tag) {
        System.out.println("addTag==========");
        int id = tag.id;
        if (id != -1) {
            Integer k = new Integer(id);
            // put replaces any TagType already stored under this id.
            this.tagIds.put(k, tag);
        } else {
            // A type with id -1 is not put in the map; it replaces the single TagType held in
            // tags.
            tags = tag;
        }
    }

    public final Tag getTag(int index) {
        // Out-of-range indexes, including negative ones, give null rather than an exception.
        if (index >= 0 && index < ((List)this.tags).size()) {
            return (Tag)((List)this.tags).get(index);
        }
        return null;
    }
}
