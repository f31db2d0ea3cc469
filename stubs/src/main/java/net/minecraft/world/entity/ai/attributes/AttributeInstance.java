// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Attribute getAttribute() { return attribute; }

    // setBaseValue
    public void m_22100_(double value) { this.baseValue = value; }

    public double getBaseValue() { return baseValue; }

    // No modifiers in the stand-in: the value is the base value.
    public double getValue() { return baseValue; }
}
