/*
 * Turns JSON into a short[]. A non-array token gives null for an empty string when
 * ACCEPT_EMPTY_STRING_AS_NULL_OBJECT is on, a one-element array when ACCEPT_SINGLE_VALUE_AS_ARRAY
 * is on, and a mapping error otherwise. Array input is read element by element into chunks taken
 * from a buffer kept on the context's array-builder holder, each int range-checked against 16 bits
 * before storing.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ShortArrayDeserializer extends ArrayDeserializerBase {
  private static final long serialVersionUID = 1L;

  public ShortArrayDeserializer() {
    super(short[].class);
  }

  @Override
  public final Object deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    if (!jp.isExpectedStartArrayToken()) { // not an array? might be string
      short[] charValue;
      if (jp.currentToken() == JsonToken.VALUE_STRING
          && ctxt.isEnabled(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT)
          && jp.getText().length() == 0) {
        return null;
      }
      // This check comes after the empty-string case, so an empty string still maps to null even
      // when single values are not accepted.
      if(!ctxt.isEnabled(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY)) {
        throw ctxt.mappingException(valueClass);
      }

      charValue = new short[1];
      int value = deserializeInt(jp, ctxt);
      // For example 40000 exceeds Short.MAX_VALUE of 32767 and is rejected rather than silently
      // wrapping to -25536.
      if(value < Short.MIN_VALUE || value > Short.MAX_VALUE) {
        throw ctxt.weirdStringException(String.valueOf(value), valueClass, "overflow, value can not be represented as 16-bit value");
      } else {
        charValue[0] = (short)value;
        return charValue;
      }
    } else {
      ContextHolder holder = ctxt.getArrayBuilders();
      // The buffer is created lazily with size 6 and left on the holder, so later calls find it
      // already there.
      if (holder.buffer == null) {
        holder.buffer = new TypedArrayBuffer(6);
      }
      ArrayBuffer buffer = (TypedArrayBuffer) holder.buffer;
      short[] resultBuffer = (short[]) buffer.getBuffer();
      int bufferIndex = 0;
      try {
        for (; ; ) {
          JsonToken t = jp.nextToken();
          if (t == JsonToken.END_ARRAY) {
            break;
          }
          int value = this.deserializeInt(jp, ctxt);
          if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            short shortValue = (short) value;
            // When the chunk is full, grow hands back a new chunk and the write index restarts at
            // zero.
            if (bufferIndex >= resultBuffer.length) { // full buffer, need to drain
              resultBuffer = (short[]) buffer.grow(bufferIndex, resultBuffer);
              bufferIndex = 0;
            }
            resultBuffer[bufferIndex++] = shortValue;
          } else {
            throw ctxt.weirdStringException(String.valueOf(value), valueClass, "overflow, value can not be represented as 16-bit value");
          }
        }
      } catch (Exception e) {
        // Any failure in the loop is rethrown through ExceptionFactory.wrap with the current chunk
        // and buffer.offset plus bufferIndex as the element position.
        throw ExceptionFactory.wrap(e, resultBuffer, buffer.offset+bufferIndex);
      }
      // finish gets the count written into the last chunk.
      return (short[]) buffer.finish(bufferIndex, resultBuffer);
    }
  }
}
