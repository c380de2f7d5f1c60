package jp.calberia.free.tudj;

/** The pixel source of GraphicsOGL.glTexSubImage2D. */
public class DirectBuffer
{
}
