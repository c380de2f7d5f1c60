package jp.calberia.free.tudj;

/** An image (a primitive's texture); the game draws none. */
public class Image
{
}
