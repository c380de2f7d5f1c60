package jp.calberia.free.tudj;

/** A light for Graphics3D.addLight; the lighting values themselves are set through TUModel. */
public class Light
{
}
