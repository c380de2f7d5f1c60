package jp.calberia.free.tudj;

/** The OpenGL-like calls of a Graphics. */
public interface GraphicsOGL
{
}
