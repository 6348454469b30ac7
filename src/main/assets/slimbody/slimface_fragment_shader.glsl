// Slim-body brush: pushes the pixels within `strength` (a fraction of the image width) of
// startPoint towards endPoint, fading to nothing at the edge of that circle.
precision highp float;

varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

uniform vec2 startPoint;
uniform vec2 endPoint;
uniform float strength;
uniform float aspectRatio;

void main()
{
    vec2 scale = vec2(1.0, aspectRatio);
    vec2 toPixel = (textureCoordinate - startPoint) * scale;
    vec2 push = (endPoint - startPoint) * scale;
    float radius2 = strength * strength;
    float dist2 = dot(toPixel, toPixel);
    vec2 coord = textureCoordinate;
    if (dist2 < radius2) {
        float weight = (radius2 - dist2) / (radius2 - dist2 + dot(push, push));
        coord = textureCoordinate - weight * weight * (endPoint - startPoint);
    }
    gl_FragColor = texture2D(inputImageTexture, coord);
}
